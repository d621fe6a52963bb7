/*
 * Binder interface with two calls, startPeer and stopPeer. ServiceStub is the server side: it
 * attaches itself under DESCRIPTOR, and onTransact maps transaction codes onto the two methods.
 * asInterface returns the local object when the binder lives in this process; otherwise it wraps
 * the binder in Proxy. Proxy writes the descriptor token, sends the code and rethrows any
 * exception recorded in the reply. Both ends must agree on DESCRIPTOR and on the code numbers.
 */
package com.taldavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceKeeper  extends IInterface{
	
	/**
	 * 开启伙伴进程
	 * @throws RemoteException
	 */
	public void startPeer() throws RemoteException;
	
	/**
	 * 停止伙伴进程
	 * @throws RemoteException
	 */
	public void stopPeer() throws RemoteException;
	
	abstract static class ServiceStub extends Binder implements IServiceKeeper {
		/**
		 * Proxy writes this token and enforceInterface checks it, so a mismatch between the two
		 * ends makes every start or stop call fail.
		 */
		private static final String DESCRIPTOR = "com.taldavan.service.StrongService";

		/** Construct the stub at attach it to the interface. */
		public ServiceStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IServiceKeeper interface, generating a
		 * proxy if needed.
		 */
		public static IServiceKeeper asInterface(IBinder obj) {
			if ((obj==null)) {
				return null;
			}
			// queryLocalInterface finds the stub only when it was attached in this process, so
			// same-process callers skip parcel marshalling entirely.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof IServiceKeeper))) {
				return ((IServiceKeeper)iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Proxy and onTransact share these two constants: start is FIRST_CALL_TRANSACTION plus 0
		 * and stop is plus 1.
		 */
		static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);
		
		static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 1);

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Descriptor queries are answered without running either peer method.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_start: {
				data.enforceInterface(DESCRIPTOR);
				this.startPeer();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stop: {
				data.enforceInterface(DESCRIPTOR);
				this.stopPeer();
				reply.writeNoException();
				return true;
			}
			}
			// Any unknown code falls through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IServiceKeeper {

			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void startPeer() throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(ServiceStub.TRANSACTION_start, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void stopPeer() throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(ServiceStub.TRANSACTION_stop, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}
	}
}
