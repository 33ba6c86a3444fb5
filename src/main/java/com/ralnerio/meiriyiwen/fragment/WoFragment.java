/*
 * Builds a settings-style screen from a QMUIGroupListView with three sections: version info,
 * agreement and privacy links, and contact. onViewCreated creates four item views from the group
 * list, attaches them to sections, and adds each section to the list in turn. The list is looked
 * up through findCachedViewById, whose map is filled lazily and emptied in onDestroyView. The
 * agreement and privacy rows open WebActivity with the extra "yhxy" set to 0 or 1, and the contact
 * row opens a mail chooser.
 */
package com.ralnerio.meiriyiwen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.ScreenUtils;

import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.WebActivity;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.ArrayList;
import java.util.HashMap;

public final class WoFragment extends Fragment {
    /**
     * Maps a view id, boxed as an Integer, to the view found for it; stays null until the first
     * lookup.
     */
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops references to views of the destroyed layout, so a recreated view is
        // searched again instead of stale views being returned.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_wo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 20 dp converted to pixels for the current screen density, used as the left icon width of
        // each section.
        int iconSize = ScreenUtils.dpToPx(requireContext(), 20);
        // Item views made here show only after being added to a section and that section being
        // added to the list.
        QMUICommonListItemView versionItem = ((QMUIGroupListView) findCachedViewById(R.id.qgrouplist)).createItemView("当前版本：1.0.8");
        versionItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView agreementItem = ((QMUIGroupListView) findCachedViewById(R.id.qgrouplist)).createItemView("用户协议");
        agreementItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView privacyItem = ((QMUIGroupListView) findCachedViewById(R.id.qgrouplist)).createItemView("隐私说明");
        privacyItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView contactItem = ((QMUIGroupListView) findCachedViewById(R.id.qgrouplist)).createItemView("联系我们support@mail.example");
        contactItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        // Sections appear in the order their addTo calls run: version, then privacy, then contact.
        QMUIGroupListView.Section versionSection = QMUIGroupListView.newSection(getActivity());
        versionSection.setTitle("版本信息");
        versionSection.setLeftIconSize(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The version row is not clickable in effect, since its listener does nothing.
        versionSection.addItemView(versionItem, NoOpClickListener.INSTANCE);
        versionSection.addTo((QMUIGroupListView) findCachedViewById(R.id.qgrouplist));
        QMUIGroupListView.Section privacySection = QMUIGroupListView.newSection(getActivity());
        privacySection.setTitle("隐私说明");
        privacySection.setLeftIconSize(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        privacySection.addItemView(agreementItem, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(WoFragment.this.getActivity(), WebActivity.class);
                // The two rows differ only in this value: 0 for the agreement row, 1 for the
                // privacy row below.
                intent.putExtra("yhxy", 0);
                WoFragment.this.startActivity(intent);
            }
        });
        privacySection.addItemView(privacyItem, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(WoFragment.this.getActivity(), WebActivity.class);
                intent.putExtra("yhxy", 1);
                WoFragment.this.startActivity(intent);
            }
        });
        privacySection.addTo((QMUIGroupListView) findCachedViewById(R.id.qgrouplist));
        QMUIGroupListView.Section contactSection = QMUIGroupListView.newSection(getActivity());
        contactSection.setTitle("联系我们");
        contactSection.setLeftIconSize(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        contactSection.addItemView(contactItem, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The data set here is cleared by the later setType call, so the chooser matches
                // apps by the text/plain type and the EXTRA_EMAIL recipient.
                Intent data = new Intent(Intent.ACTION_SEND).setData(Uri.parse("mailto"));
                ArrayList<String> recipients = new ArrayList<>();
                recipients.add("support@mail.example");
                // mail apps read the recipients as a String array
                data.putExtra(Intent.EXTRA_EMAIL, recipients.toArray(new String[0]));
                data.setType("text/plain");
                // The chooser lets the user pick the sending app and uses the second argument as
                // its title.
                WoFragment.this.startActivity(Intent.createChooser(data, "发送邮件"));
            }
        });
        contactSection.addTo((QMUIGroupListView) findCachedViewById(R.id.qgrouplist));
    }

    /**
     * Returns the view for an id, searching the root view once and reusing the cached result on
     * later calls.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Before onCreateView has returned a view, or after it is destroyed, getView is null, so
        // null is returned and nothing is cached.
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(i);
        // A null result is cached too, but get then returns null, so that id is searched again on
        // the next call.
        this.viewCache.put(Integer.valueOf(i), found);
        return found;
    }
}
