/*
 * Lock tied to a thread ID. lock waits while another thread holds it, unlock releases only for the
 * owner, and forceUnlock releases for any caller.
 */
package com.calvotro.ro.sync;

import com.calvotro.ro.log.Logger;

public final class OwnerLock
{
	private volatile long		ownerId;
	private volatile boolean	locked;

	public final synchronized void lock()
	{
		long tid = Thread.currentThread().getId();
		// If the owner calls lock again nothing changes, and a single unlock releases it.
		if (!locked)
		{
			ownerId = tid;
			locked = true;
		}
		else if (ownerId != tid)
		{
			try
			{
				// After waking, it tries again; if interrupted, it returns without the lock.
				wait();
				lock();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public final synchronized void unlock()
	{
		if (locked)
		{
			if (ownerId == Thread.currentThread().getId())
			{
				locked = false;
				// -1 marks that no thread owns the lock.
				ownerId = -1;
				notifyAll();
			}
			else
			{
				Logger.warn(getClass(), "Thread " + Thread.currentThread().getName() + " attempted to unlock but is not lock owner!");
			}
		}
	}

	public final synchronized void forceUnlock()
	{
		if (locked)
		{
			locked = false;
			ownerId = -1;
			notifyAll();
		}
	}

}
