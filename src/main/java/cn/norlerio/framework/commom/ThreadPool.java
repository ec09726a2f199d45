/*
 * Holds one static fixed pool of ten threads shared by every caller. Tasks submitted while all ten
 * threads are busy wait in the pool's unbounded queue.
 */
package cn.norlerio.framework.commom;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池，提供统一异步化执行的接口。
 * 
 */
public class ThreadPool {

	/** 线程池核心数目：10 */
	private static final int CORE_POOL_SIZE = 10;

	/** 线程池对象 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(CORE_POOL_SIZE);

	/** 定义私有的构造器 */
	private ThreadPool() {
	}

	/**
	 * 异步执行定义在Runnable接口中的业务。
	 * 
	 * @param runnable
	 *            
	 */
	public static void asyncExecution(Runnable runnable) {
		executorService.execute(runnable);
	}
}
