/*
 * Custom dialog for the ad SDK's dislike feature. At construction it flattens the dislike reasons
 * from DislikeInfo into one list and shows them in the SDK list view. When a reason is tapped, the
 * dialog dismisses itself and reports that reason to an optional FilterListener. If DislikeInfo
 * carries a personalization prompt, a button with the prompt's name is shown; tapping it notifies
 * an optional PromptListener and then opens the SDK's personalization page. Listeners are read
 * only inside the click handlers, so they can be set at any time before the user taps.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.ralnerio.meiriyiwen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告“不喜欢”弹出框
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    public final List<FilterWord> filterWords;
    public final DislikeInfo dislikeInfo;
    public final PersonalizationPrompt personalizationPrompt;

    public PromptListener promptListener;
    public FilterListener filterListener;

    public void setFilterListener(FilterListener listener) {
        filterListener = listener;
    }

    public void setPromptListener(PromptListener listener) {
        promptListener = listener;
    }

    public DislikeDialog(@NonNull Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // dislikeInfo must be non-null. The reasons are flattened once, into a new list, so later
        // changes to the SDK's list are not shown.
        filterWords = transToFilterList(dislikeInfo.getFilterWords());
        personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Works depth-first: a word with second-level options is replaced by its own flattened
     * options, and leaf words keep their order. For example, [A, B{B1, B2}, C] becomes [A, B1, B2,
     * C]. A null list yields an empty list.
     */
    public final List<FilterWord> transToFilterList(List<FilterWord> filterWords) {
        List<FilterWord> words = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) { //判断如果还有二级选项平铺到一个List里面
                    words.addAll(transToFilterList(filterWord.getOptions()));
                } else {
                    words.add(filterWord);
                }
            }
        }
        return words;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TTDislikeListView dislikeView = findViewById(R.id.tt_dislike_lv);
        DislikeAdapter adapter = new DislikeAdapter();
        dislikeView.setAdapter(adapter);
        dislikeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so the callback always sees it
                // closed.
                dismiss();
                if (filterListener != null) {
                    FilterWord filterWord = null;
                    // If the item is not a FilterWord, the cast failure is swallowed and the
                    // listener receives null, so listener code must accept null.
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                    }
                    filterListener.onFilterSelected(filterWord);
                }
            }
        });

        //有个性化提示时才展示个性化设置按钮
        if (personalizationPrompt != null) {
            // The view with the close id is reused as the personalization button. It is made
            // visible only when a prompt exists; otherwise it keeps whatever visibility the layout
            // gives it.
            TextView textView = findViewById(R.id.all_dialog_close);
            textView.setVisibility(View.VISIBLE);
            textView.setText(personalizationPrompt.getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (promptListener != null) {
                        promptListener.onPromptClicked(personalizationPrompt);
                    }
                    //跳转个性化页面
                    startPersonalizePromptActivity();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dislike_dialog_layout_new;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.tt_dislike_lv};
    }



    public interface FilterListener {
        void onFilterSelected(FilterWord filterWord);
    }

    public interface PromptListener {
        void onPromptClicked(PersonalizationPrompt personalizationPrompt);
    }

    /**
     * Each row is a new centred black TextView with 40 px padding that shows the word's name. Item
     * ids are the row positions in filterWords.
     */
    public class DislikeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FilterWord filterWord = (FilterWord) getItem(position);

            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }
}
