// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

import android.os.RemoteException;

/** The remote ad manager: Y0 orientation, M1 load callback, S load. */
public interface u {
    void Y0(kt2 orientation) throws RemoteException;

    void M1(kn2 callback) throws RemoteException;

    void S(k1 request) throws RemoteException;
}
