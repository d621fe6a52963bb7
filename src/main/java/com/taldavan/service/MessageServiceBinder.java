/*
 * Server-side stub owned by MessageService. startPeer and stopPeer start or stop RemoteService
 * through the owning service's base context. They are called directly by MessageService, or
 * through onTransact when a bound client calls them.
 */
package com.taldavan.service;

import android.content.Intent;
import android.os.RemoteException;

class MessageServiceBinder extends IServiceKeeper.ServiceStub{

	final MessageService service;
	
	MessageServiceBinder(MessageService service){
		super();
		this.service = service;
	}
	@Override
	public void stopPeer() throws RemoteException {
		Intent remoteIntent = new Intent(service.getBaseContext(), RemoteService.class);
        service.getBaseContext().stopService(remoteIntent);
	}

	@Override
	public void startPeer() throws RemoteException {
		Intent remoteIntent = new Intent(service.getBaseContext(), RemoteService.class);
        service.getBaseContext().startService(remoteIntent);
	}

}
