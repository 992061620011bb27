/*
 * Builds an r1_2 around the Context it gets by casting the stored source to i2_2 and calling a(),
 * once per call to a().
 */
package app.factory;

import android.content.Context;

import app.oblanex.i2_2;
import app.oblanex.r1_2;

import g6.d0_2;

/**
 * Holds the source object and casts it to i2_2 on each call, so a source of any other type fails
 * with ClassCastException at the first call to a(), not at construction.
 */
public final class ContextFactory implements d0_2 {
  public final Object source;

  public ContextFactory(Object source) {
    this.source = source;
  }

  @Override
  public final Object a() {
    Context context = ((i2_2) source).a();
    return new r1_2(context);
  }
}
