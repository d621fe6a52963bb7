/*
 * Mirror of MessageServiceBinder for RemoteService. startPeer and stopPeer start or stop
 * MessageService through the owning service's base context. They are called directly by
 * RemoteService, or by bound clients through onTransact.
 */
package com.taldavan.service;

import android.content.Intent;
import android.os.RemoteException;

class RemoteServiceBinder extends IServiceKeeper.ServiceStub{

	final RemoteService service;
	
	RemoteServiceBinder(RemoteService service){
		super();
		this.service = service;
	}
	@Override
	public void stopPeer() throws RemoteException {
		Intent msgIntent = new Intent(service.getBaseContext(), MessageService.class);
        service.getBaseContext().stopService(msgIntent);
	}

	@Override
	public void startPeer() throws RemoteException {
		Intent msIntent = new Intent(service.getBaseContext(), MessageService.class);
        service.getBaseContext().startService(msIntent);
	}
}
