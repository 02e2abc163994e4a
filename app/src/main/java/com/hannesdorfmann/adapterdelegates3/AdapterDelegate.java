// Stand-in for adapterdelegates3's AdapterDelegate (its served build takes support-library types): hands on to adapterdelegates4's, the same API on androidx.
package com.hannesdorfmann.adapterdelegates3;

public abstract class AdapterDelegate<T> extends com.hannesdorfmann.adapterdelegates4.AdapterDelegate<T> {
}
