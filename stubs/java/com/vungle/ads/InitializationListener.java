// Stand-in for Vungle's InitializationListener.
package com.vungle.ads;

public interface InitializationListener {

    void onSuccess();

    void onError(VungleError error);
}
