package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment (served only as an AAR), named by Glide 3.7.0's
 * with(...) overloads; the app never uses it.
 */
public class Fragment {
}
