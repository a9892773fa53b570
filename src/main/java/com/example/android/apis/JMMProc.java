/*
 * Declares only a set of five boolean steps for a screen's flow.
 */
package com.example.android.apis;

/**
 * 畫面流程
 */
public class JMMProc
{
	public interface RProcCallback
	{
		boolean RProcInit();

		boolean RProcRun();

		boolean RProcEnd();

		boolean RProcExit();

		boolean RProcReStart();
	}
}
