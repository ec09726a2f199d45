/*
 * Shows a fixed two-level list of file categories: an ExpandableListView whose six groups each
 * show an icon and a label and expand to two text rows. The anonymous adapter reads three parallel
 * arrays by group position (logos, generalsTypes, generals), so all three must keep the same
 * length and order. onCreateView inflates the layout, finds the list and attaches the adapter. The
 * adapter builds every row with getActivity(), so rows can only be made while the fragment is
 * attached.
 */
package cn.norlerio.duomidou.module_file_manger.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.fragment.MyBaseFragment;

public class MyAllFileFragment extends MyBaseFragment{

    private View MyAllFile;

    private ExpandableListView ExMyAllFile;


    /**
     * All data lives in the in-memory arrays below and nothing is loaded from storage, so counts
     * and labels stay the same for the fragment's life.
     */
    final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        // Icon for each group, picked by groupPosition in getGroupView. Index i here must match
        // index i in generalsTypes and generals, or a group shows the wrong icon or the lookup
        // goes out of bounds.
        int[] logos = new int[] {
                R.drawable.photo_1,
                R.drawable.word_1,
                R.drawable.execl_1,
                R.drawable.pdf_1,
                R.drawable.dsw_1,
                R.drawable.ppt_1
        };
        private String[] generalsTypes = new String[] {
                "图片","WORD","EXCEL","PDF","DSW","PPT"
        };

        // Row i lists the children of generalsTypes[i]. getChild returns these strings unchanged
        // and getChildView shows them as text.
        private String[][] generals = new String[][] {
                {
                        Integer.toString(R.drawable.tt_take_photo_btn_bg),
                        Integer.toString(R.drawable.tt_take_photo_btn_bg)
                },
                {
                        "年会安排.WORD", "年总结.WORD"
                }, {
                "年会安排.EXCEL", "年总结.EXCEL"
        }, {
                "年会安排.PDF", "年总结.PDF"
        }, {
                "年会安排.DSW", "年总结.DSW"
        }, {
                "年会安排.PPT", "年总结.PPT"
        }
        };

        // Shared row factory for groups and children: full width, 64 px high
        // (AbsListView.LayoutParams take pixels), 20sp black text and 50 px left padding. Changing
        // it restyles both levels at once.
        TextView getTextView() {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 64);
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(50, 0, 0, 0);
            textView.setTextSize(20);
            textView.setTextColor(Color.BLACK);
            return textView;
        }

        @Override
        public int getGroupCount() {
            // The group count comes from generalsTypes alone, so logos and generals need at least
            // as many entries.
            return generalsTypes.length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return generalsTypes[groupPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each row of generals currently holds two entries, so every group expands to two
            // children.
            return generals[groupPosition].length;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return generals[groupPosition][childPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The same ids repeat across groups (the first child of every group is 0). They are
            // unique only within a group, and the list combines them with the group id.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, and the arrays never change, so a position names the same item
            // across refreshes.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new row is built on every call instead of reusing convertView, with the icon and
            // then the label laid out left to right.
            LinearLayout ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ImageView logo = new ImageView(getActivity());
            logo.setImageResource(logos[groupPosition]);
            logo.setPadding(35, 0, 0, 0);
            ll.addView(logo);
            TextView textView = getTextView();
            textView.setTextColor(Color.BLACK);
            // The label is read through getGroup, so the group text always matches generalsTypes.
            textView.setText(getGroup(groupPosition).toString());
            ll.addView(textView);
            return ll;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            LinearLayout ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ImageView generallogo = new ImageView(getActivity());
            ll.addView(generallogo);
            TextView textView = getTextView();
            // Text comes from generals through getChild; for example, group 1, child 0 shows
            // "年会安排.WORD".
            textView.setText(getChild(groupPosition, childPosition).toString());
            ll.addView(textView);
            return ll;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child rows take clicks; no click listener is set in this
            // fragment.
            return true;
        }
    };




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        MyAllFile = inflater.inflate(R.layout.fragment_my_all_file, container, false);
        ExMyAllFile = (ExpandableListView) MyAllFile.findViewById(R.id.ex_myallfile);
        ExMyAllFile.setAdapter(adapter);

        return MyAllFile;
    }

}
