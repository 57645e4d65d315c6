/*
 * Keeps a view reference between attach and detach and collects Rx subscriptions in one
 * CompositeSubscription; detach ends them all and clears mView.
 */
package cn.seldenor.elhcsfc.client.apublic.base;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T> {
    public T mView;
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void attach(T t) {
        mView = t;
    }

    public void detach() {
        compositeSubscription.unsubscribe();
        mView = null;
    }
}
