/*
 * Mutable pair of a status and a throwable, both null until their setters run.
 */
package cn.norlerio.framework.commom;

/**
 * EventModule异步业务的结果消息
 */
public class EventMessage
{
	private EventModuleStatus status;
	private Throwable exception;

	public EventModuleStatus getStatus()
	{
		return status;
	}

	public void setStatus(EventModuleStatus status)
	{
		this.status = status;
	}

	public void setException(Throwable exception)
	{
		this.exception = exception;
	}
}
