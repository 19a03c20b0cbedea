package com.gartenix.android.ssh;

import callback.ErrorCallback;

import com.jcraft.jsch.SocketFactory;

import java.net.Socket;

/**
 * Callback that hands a socket to one of the SSH socket factories: {@code kind} 0 selects
 * {@link OsshSocketFactory}, any other value {@link ProtectedSshSocketFactory}.
 */
public final class SocketFactoryInvoker implements ErrorCallback {

    public final int kind;
    public final SocketFactory factory;

    public SocketFactoryInvoker(SocketFactory factory, int kind) {
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public final Object invoke(Object socket) {
        // The factory must be the type the kind selects, or the cast throws ClassCastException.
        // Any kind but 0 goes to the protected factory.
        switch (kind) {
            case 0:
                return OsshSocketFactory.protectSocket((OsshSocketFactory) factory, (Socket) socket);
            default:
                return ProtectedSshSocketFactory.protectSocket((ProtectedSshSocketFactory) factory, (Socket) socket);
        }
    }

}
