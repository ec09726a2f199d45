/*
 * Plain holder for one pending sync row, made of its guid, the endpoint url to call and the
 * request parameters, each set and read through ordinary accessors.
 */
package cn.norlerio.duomidou.db.data_sync.model;

/**
 * 同步临时表synchronize的一行：记录guid、要调用的接口地址和请求参数
 */
public class SyncDataModel
{
	private String guid;
	private String url;
	private RequestModel params;

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public RequestModel getParams()
	{
		return params;
	}

	public void setParams(RequestModel params)
	{
		this.params = params;
	}
}
