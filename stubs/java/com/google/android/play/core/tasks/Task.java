/* Stand-in for Play Core in-app review (com.google.android.play.core.review / .tasks), which the registry does not serve: no review dialog is shown. */
package com.google.android.play.core.tasks;

/** The result of an asynchronous call. Here every task is already complete when it is returned. */
public abstract class Task<ResultT> {
    public abstract boolean isSuccessful();

    public abstract ResultT getResult();

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
