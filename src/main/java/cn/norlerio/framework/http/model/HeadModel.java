/*
 * Plain holder for the three identity values carried in a request header, a token, an e_token and
 * a user id, each read and written through its getter and setter.
 */
package cn.norlerio.framework.http.model;

/**
 * 请求头里的身份认证信息
 */
public class HeadModel
{
	private String token;
	private String e_token;
	private String user_id;

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getE_token()
	{
		return e_token;
	}

	public void setE_token(String e_token)
	{
		this.e_token = e_token;
	}

	public String getUser_id()
	{
		return user_id;
	}

	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}
}
