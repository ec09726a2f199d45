/*
 * Lazily created singleton that holds one OkHttpClient, a main-thread Handler and a Gson. postAsyn
 * and getAsyn build a request with the optional identity headers and enqueue it. The body is read
 * on OkHttp's thread, converted to the callback's type and posted to the main thread as
 * onResponse. Any failure, including a non-2xx status or a parse error, is posted as onError.
 */
package cn.norlerio.framework.http;

import android.os.Handler;
import android.os.Looper;

import cn.norlerio.framework.config.Constant;
import cn.norlerio.framework.http.model.HeadModel;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp的封装：异步请求带上身份头(token、e_token、user_id)，结果用Gson解析后回到主线程
 */
public class OkHttpClientManager
{
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static OkHttpClientManager mInstance;
	private OkHttpClient mOkHttpClient;
	private Handler mDelivery;
	private Gson mGson;

	private OkHttpClientManager()
	{
		mOkHttpClient = new OkHttpClient();
		// Connect and read both use CONNECTION_TEIM_OUT, taken as milliseconds.
		mOkHttpClient.setConnectTimeout(Constant.CONNECTION_TEIM_OUT, TimeUnit.MILLISECONDS);
		mOkHttpClient.setReadTimeout(Constant.CONNECTION_TEIM_OUT, TimeUnit.MILLISECONDS);
		mDelivery = new Handler(Looper.getMainLooper());
		mGson = new Gson();
	}

	public static synchronized OkHttpClientManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new OkHttpClientManager();
		}
		return mInstance;
	}

	/**
	 * 以JSON为请求体异步POST
	 */
	public void postAsyn(HeadModel head, String url, ResultCallback callback, String json)
	{
		// json is sent as the raw body with the application/json type and is not checked.
		Request request = buildHead(head, url).post(RequestBody.create(JSON, json)).build();
		deliverResult(callback, request);
	}

	public void getAsyn(HeadModel head, String url, ResultCallback callback)
	{
		deliverResult(callback, buildHead(head, url).get().build());
	}

	private Request.Builder buildHead(HeadModel head, String url)
	{
		Request.Builder builder = new Request.Builder().url(url);
		// A null head, or a null field in it, just leaves that header out.
		if (head != null)
		{
			if (head.getToken() != null)
				builder.header("token", head.getToken());
			if (head.getE_token() != null)
				builder.header("e_token", head.getE_token());
			if (head.getUser_id() != null)
				builder.header("user_id", head.getUser_id());
		}
		return builder;
	}

	private void deliverResult(final ResultCallback callback, final Request request)
	{
		mOkHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Request request, IOException e)
			{
				sendFailedCallback(request, e, callback);
			}

			@Override
			public void onResponse(Response response)
			{
				try
				{
					// Non-2xx replies become errors here instead of being parsed.
					if (!response.isSuccessful())
					{
						throw new IOException("HTTP " + response.code());
					}
					String string = response.body().string();
					// String callbacks get the body text untouched. Others get it parsed as mType,
					// so a callback typed List<String> receives a list.
					if (callback.mType == String.class)
					{
						sendSuccessCallback(string, callback);
					}
					else
					{
						sendSuccessCallback(mGson.fromJson(string, callback.mType), callback);
					}
				}
				catch (Exception e)
				{
					// Body read errors and Gson errors also end up in onError.
					sendFailedCallback(response.request(), e, callback);
				}
			}
		});
	}

	private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback)
	{
		mDelivery.post(new Runnable()
		{
			@Override
			public void run()
			{
				// With a null callback the request still runs, and its result is dropped here.
				if (callback != null)
					callback.onError(request, e);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void sendSuccessCallback(final Object object, final ResultCallback callback)
	{
		mDelivery.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (callback != null)
					callback.onResponse(object);
			}
		});
	}

	/**
	 * 请求结果回调，T为服务器返回JSON要解析成的类型（String时不解析）
	 */
	public static abstract class ResultCallback<T>
	{
		Type mType;

		public ResultCallback()
		{
			// The type comes from the generic superclass: new ResultCallback<List<String>>(){}
			// gives List<String>. A subclass that names no type argument gives String.
			mType = getSuperclassTypeParameter(getClass());
		}

		static Type getSuperclassTypeParameter(Class<?> subclass)
		{
			Type superclass = subclass.getGenericSuperclass();
			if (!(superclass instanceof ParameterizedType))
			{
				return String.class;
			}
			ParameterizedType parameterized = (ParameterizedType) superclass;
			// canonicalize puts the type into Gson's own form so that fromJson can use it.
			return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
		}

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}
}
