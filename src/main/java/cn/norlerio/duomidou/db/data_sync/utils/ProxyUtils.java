/*
 * Wraps an ICustomDaoProxy in a java.lang.reflect.Proxy whose calls all go through a DynamicProxy
 * handler built from the context and the target.
 */
package cn.norlerio.duomidou.db.data_sync.utils;

import android.content.Context;

import cn.norlerio.duomidou.db.dao_interface.ICustomDaoProxy;
import cn.norlerio.duomidou.proxy.DynamicProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 *代理生成工厂作用就是将传入的对象组装成代理对象并返回
 */
public class ProxyUtils
{
    public static ICustomDaoProxy proxy(Context context,ICustomDaoProxy object)
    {
        InvocationHandler handler = new DynamicProxy(context,object);
        // The handler's class loader defines the proxy class, so it must be able to see
        // ICustomDaoProxy.
        Class<?> classType = handler.getClass();
        ICustomDaoProxy cd = (ICustomDaoProxy) Proxy.newProxyInstance(classType
                .getClassLoader(), new Class<?>[]
                {ICustomDaoProxy.class}, handler);
        return cd;
    }
}
