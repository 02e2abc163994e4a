// Stand-in for adapterdelegates3's ListDelegationAdapter (its served build takes support-library types): hands on to adapterdelegates4's, the same API on androidx.
package com.hannesdorfmann.adapterdelegates3;

public class ListDelegationAdapter<T extends java.util.List<?>> extends com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter<T> {
}
