package com.eltatro.oa.util.imgcut;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 这个类目前是开了一个固定长度的线程池
 * 用于异步做一些事情
 * 
 */
public class GLRequestExecutor {
	 /**
	  * Caps concurrent background tasks at 15; any further tasks wait in the pool's queue.
	  */
	 private static final int THREAD_NUMBER = 15;  
     private static ExecutorService threadPool = Executors.newFixedThreadPool(THREAD_NUMBER);  

     /**
      * Runs the command on the shared pool and returns at once. The pool is static and never shut
      * down, so its threads live as long as the process.
      */
     public static void doAsync(Runnable command){  
           
         threadPool.execute(command);  
           
     }  
}
