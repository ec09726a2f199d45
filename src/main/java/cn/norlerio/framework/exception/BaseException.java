package cn.norlerio.framework.exception;

/**
 * 业务自定义异常，EventModule把它归为customException
 */
public class BaseException extends Exception
{
}
