/*
 * Carries the single id field parsed from a sync response.
 */
package cn.norlerio.duomidou.db.data_sync.model;

/**
 * 同步接口返回的数据：已保存记录的id（即synchronize表里的guid）
 */
public class ResultDataModel
{
	private String id;

	public String getId()
	{
		return id;
	}
}
