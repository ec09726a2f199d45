/*
 * Builds QR code bitmaps that carry contact details as JSON. Each create method fills a Person,
 * personToJson turns it into a JSON object with six keys, and EncodingHandler.createQRCode draws
 * that text at size 280. A failure while encoding is printed and the method returns null instead
 * of throwing.
 */
package cn.norlerio.duomidou.module_setting.utils;

import android.graphics.Bitmap;

import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_pass_card.utils.zxing.encoding.EncodingHandler;
import cn.norlerio.duomidou.module_setting.model.Person;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeUtils {

	/**
	 * 生成二维码
	 */
	public static Bitmap createCode2(CustomEntity customEntity, String addr){
		// Name, phone, company name, email and profession come from reserve fields 2, 16, 5, 15
		// and 6 of the entity, and only the address comes from the caller.
		Person person = new Person();
		person.setName(customEntity.getReserve2());
		person.setTel(customEntity.getReserve16());
		//客户地址
		person.setCompAdr(addr);
		person.setCompName(customEntity.getReserve5());
		person.setEmail(customEntity.getReserve15());
		//客户行业
		person.setProfession(customEntity.getReserve6());
		String contentString = personToJson(person);
		Bitmap qrCodeBitmap = null;
		try {
			// The 280 passed here is the size argument of the QR image, and the same value is used
			// in both create methods.
			qrCodeBitmap = EncodingHandler.createQRCode(contentString, 280);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qrCodeBitmap;
	}
	/**
	 * 生成二维码
	 */
	public static Bitmap createCode(String seller_name, String seller_address){
		Person person = new Person();
		person.setName(seller_name);
		// Empty strings are used instead of null because org.json drops a key whose value is null,
		// so these keep all six keys present in the JSON.
		person.setTel("");
		person.setCompAdr(seller_address);
		person.setCompName("");
		person.setEmail("");
		person.setProfession("");
		String contentString = personToJson(person);
		Bitmap qrCodeBitmap = null;
		try {
			qrCodeBitmap = EncodingHandler.createQRCode(contentString, 280);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qrCodeBitmap;
	}


	public static String personToJson(Person person) {
		// If the JSON cannot be built, the empty string is returned and is encoded as-is.
		String jsonresult = "";
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("name", person.getName());
			jsonObj.put("tel", person.getTel());
			jsonObj.put("compName", person.getCompName());
			jsonObj.put("email", person.getEmail());
			jsonObj.put("profession", person.getProfession());
			jsonObj.put("compAdr", person.getCompAdr());
			jsonresult = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonresult;
	}
}
