/*
 * Calls methods by name on a class named in ReflectConfig, without a compile-time link to it. The
 * singleton constructor loads the class once; if it is not found, target stays null and every
 * invoke method does nothing. Each call looks up the method among the class's own declared
 * methods, makes a fresh instance with newInstance and invokes it, so no state carries over
 * between calls. Every exception, including one thrown by the called method, is printed and
 * swallowed.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import com.telrelix.gamecenter.sdk.offline.utils.ReflectConfig;

public final class ReflectBridge
{
	private ReflectBridge()
	{
		try
		{
			// The class is resolved only once, so a later change to ReflectConfig's class name has
			// no effect on this instance.
			this.target = Class.forName(ReflectConfig.getInstance().getUserClass());
			return;
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			this.target = null;
		}
	}
	
	public static ReflectBridge getInstance()
	{
		if (instance == null)
			instance = new ReflectBridge();
		return instance;
	}
	
	private static ReflectBridge instance = null;
	private Class<?> target = null;
	
	public final void invokeInitMethod(String parameter) {
		if (this.target == null) { return; }

		try 
		{
			// getDeclaredMethod finds only methods declared on the class itself, not inherited
			// ones. newInstance needs an accessible no-argument constructor.
			this.target.getDeclaredMethod(ReflectConfig.getInstance()
					.getInitMethodName(), new Class[] { String.class })
					.invoke(this.target.newInstance(), new Object[]{parameter});
		}
		catch (Exception e) 
		{ 
			e.printStackTrace(); 
		}
	}
	
	public final void invokeLoginMethod(String parameter){
		if (this.target != null){

			try 
			{
				this.target.getDeclaredMethod(ReflectConfig.getInstance()
						.getLoginMethodName(), new Class[] { String.class })
						.invoke(this.target.newInstance(), new Object[]{parameter});
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void invokeLogoutMethod(String parameter){
		if (this.target != null){

			try {
				this.target.getDeclaredMethod(ReflectConfig.getInstance()
						.getLogoutMethodName(), new Class[] { String.class })
						.invoke(this.target.newInstance(), new Object[]{parameter});
			}

			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public final void invokePayMethod(String parameter){
		if (this.target != null)
		{
			try
			{
				this.target.getDeclaredMethod(ReflectConfig.getInstance()
						.getPayMethodName(), new Class[] { String.class })
						.invoke(this.target.newInstance(), new Object[]{parameter});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public final void invokeShowMethod(String parameter){
		if (this.target == null) { return; }

		try 
		{
			this.target.getDeclaredMethod(ReflectConfig.getInstance()
					.getShowUser(), new Class[] { String.class })
					.invoke(this.target.newInstance(), new Object[]{parameter});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void invokeNoArgMethod(){
		try{
			if (this.target != null){
				this.target.getDeclaredMethod(ReflectConfig.getInstance().getNoArgMethodName(), new Class[0])
				.invoke(this.target.newInstance(), new Object[0]);
			}
			return;
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public final void invokeNamedMethod(String methodName, String Parameter){
		if (this.target == null) { return; }

		try 
		{
			// Picks the overload by the parameter: a non-empty string calls the one-String method,
			// while null or "" calls the no-argument method of the same name.
			if ((Parameter != null) && (!"".equals(Parameter)))
			{
				this.target.getDeclaredMethod(methodName, new Class[] { String.class })
				.invoke(this.target.newInstance(), new Object[]{Parameter});
			}			
			else if ((Parameter == null) || ("".equals(Parameter)))
			{
				this.target.getDeclaredMethod(methodName, new Class[0])
				.invoke(this.target.newInstance(), new Object[0]);
			}			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
