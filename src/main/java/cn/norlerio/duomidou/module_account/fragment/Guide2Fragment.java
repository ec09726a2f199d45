/*
 * Supplies the second guide page by inflating fragment_guide2; it keeps no state and handles no
 * input.
 */
package cn.norlerio.duomidou.module_account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norlerio.duomidou.R;

public class Guide2Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment host, while container still
        // supplies the layout parameters.
        return inflater.inflate(R.layout.fragment_guide2, container, false);
    }
}
