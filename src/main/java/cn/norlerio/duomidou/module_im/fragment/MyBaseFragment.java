package cn.norlerio.duomidou.module_im.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the file-manager fragments; it adds nothing to the support Fragment yet.
 */
public class MyBaseFragment extends Fragment {
}
