/*
 * Binds KnowledgeInfo records into item_knowledge rows showing a title, an HTML remark parsed with
 * MxgsaTagHandler, and the entry's tag names joined into one line. Rows are reused through a
 * ViewHolder in the view tag. Each bind rewrites the title, content and tag texts so recycled rows
 * show current data.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;
import com.weltetec.server.bean.KnowledgeInfo;
import com.weltetec.server.util.MxgsaTagHandler;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeAdapter extends MyBaseAdapter {
    ArrayList<KnowledgeInfo> knowledgeInfos;

    public KnowledgeAdapter(Context context, ArrayList<KnowledgeInfo>knowledgeInfos) {
        this.context = context;
        this.knowledgeInfos = knowledgeInfos;
    }

    @Override
    public int getCount() {
        return knowledgeInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_knowledge, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_title.setText(knowledgeInfos.get(position).getTitle());
        // A null remark clears the content. Otherwise Html.fromHtml parses it with no image getter
        // and the custom tag handler, and appending the result after leading spaces turns it into
        // a plain String.
        if (knowledgeInfos.get(position).getRemark()!=null) {
            viewHolder.tv_content.setText("        " + Html.fromHtml(knowledgeInfos.get(position).getRemark(), null,
                    new MxgsaTagHandler(context)));
        } else {
            viewHolder.tv_content.setText("");
        }
        List<KnowledgeInfo.TagsEntity> tagsEntities =knowledgeInfos.get(position).getTags();
        // Each non-null tag name is trimmed and followed by "|", so names " a " and "b" give
        // "a|b|" and an empty tag list gives an empty line. getTags must not return null.
        String tags = "";
        for (int i = 0 ; i< tagsEntities.size();i++){
            if (tagsEntities.get(i).getName()!=null) {
                tags = tags + tagsEntities.get(i).getName().trim() + "|";
            }
        }
        viewHolder.tv_tag.setText(tags);

        return convertView;
    }

    static class ViewHolder {
        TextView tv_company;
        TextView tv_level;
        TextView tv_title;
        TextView tv_content;
        TextView tv_tag;
    }
}
