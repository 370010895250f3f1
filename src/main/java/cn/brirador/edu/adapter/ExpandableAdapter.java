/*
 * Displays groups of XzfaInfoEntity, each followed by its XzcyInfoEntity members, as one flat
 * RecyclerView list whose groups can be expanded and collapsed. A parallel list of flags, one per
 * group, drives both getItemCount and getItemStatusByPosition; setData resets every flag to
 * expanded. getItemStatusByPosition maps a flat position back to a group index and, for member
 * rows, a member index. Tapping a group row flips its flag and reports the inserted or removed
 * range. The add, delete, title and member-delete taps are not handled here but are posted as
 * Messages with distinct what codes to the Handler given at construction.
 */
package cn.brirador.edu.adapter;

import allen.frame.widget.CircleImageView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.DataListTree;
import cn.brirador.edu.entry.ItemStatus;
import cn.brirador.edu.entry.XzcyInfoEntity;
import cn.brirador.edu.entry.XzfaInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter extends RecyclerView.Adapter {

    private List<DataListTree<XzfaInfoEntity, XzcyInfoEntity>> mDataListTrees; //数据集合
    private List<Boolean> mGroupItemStatus; //group节点展开状态
    private Context mContext;
    private Activity mActivity;

    private boolean isSQ = true;
    private Handler mHandler;

    /**
     * The context is cast to Activity, so it must be one or construction fails with a
     * ClassCastException.
     */
    public ExpandableAdapter(Context context, boolean isSQ, Handler handler) {
        mContext = context;
        mActivity = (Activity) context;
        this.isSQ = isSQ;
        this.mHandler = handler;
    }

    /**
     * Nothing can be shown until this has run, and replacing the data re-expands every group.
     */
    public void setData(List<DataListTree<XzfaInfoEntity, XzcyInfoEntity>> data) {
        mDataListTrees = data;
        initGroupItemStatus();
        notifyDataSetChanged();
    }

    private void initGroupItemStatus() {
        mGroupItemStatus = new ArrayList<>();
        // One flag per group, in the same order as mDataListTrees. The two lists must stay the
        // same length, since both are indexed by group index.
        for (int i = 0; i < mDataListTrees.size(); i++) {
            mGroupItemStatus.add(true);
        }
    }
    /*通过 当前position 获取节点状态*/
    private ItemStatus getItemStatusByPosition(int position) {
        ItemStatus itemStatus = new ItemStatus();
        // The cursor moves to each group's flat position in turn. With group sizes [2,3] both
        // expanded, position 2 stops when the cursor jumps to 3, giving group 0 and member
        // 2-(3-2)=1.
        int cursor = 0;
        int groupItemCursor = 0;
        while (groupItemCursor < mGroupItemStatus.size()) {
            if (cursor == position) {//当前节点是group节点
                itemStatus.setViewType(0);
                itemStatus.setGroupItemIndex(groupItemCursor);
                break;
            } else if (cursor > position) {//当前节点是 group节点下的subItem
                itemStatus.setViewType(1);
                itemStatus.setGroupItemIndex(groupItemCursor - 1);//索引值 从0开始
                // The cursor now sits on the next group's row, so subtracting the previous group's
                // size gives the flat position of that group's first member.
                itemStatus.setSubItemIndex(position - (cursor - mDataListTrees.get(groupItemCursor - 1).getSubItem().size()));
                break;
            } else {//大于游标
                cursor++;
                if (mGroupItemStatus.get(groupItemCursor)) {
                    cursor += mDataListTrees.get(groupItemCursor).getSubItem().size();//将游标定位到  当前展开group节点下 的 最后一个subItem
                }
                groupItemCursor++;
            }
        }
        //遍历不到索引条件下的 即是当前 position 的节点类型为subItem, 且 属于 遍历到的最后一个group的subItem
        if(groupItemCursor>=mGroupItemStatus.size()){
            itemStatus.setViewType(1);
            itemStatus.setGroupItemIndex(groupItemCursor - 1);
            // Same arithmetic as inside the loop. With sizes [2,3], position 5 ends with the
            // cursor at 7, giving group 1 and member 5-(7-3)=1.
            itemStatus.setSubItemIndex(position - (cursor - mDataListTrees.get(groupItemCursor - 1).getSubItem().size()));
        }
        return itemStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder = null;
        // View type 0 is a group row and 1 a member row, matching the values
        // getItemStatusByPosition assigns.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.xzfa_info_grop_item_layout, parent, false);
            myViewHolder = new GroupItemViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.xzcy_item_layout, parent, false);
            myViewHolder = new SubItemViewHolder(view);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemStatus status = getItemStatusByPosition(position);
        // DataListTree is used raw here, so group and member objects are cast back to their entity
        // types below.
        final DataListTree treeItem = mDataListTrees.get(status.getGroupItemIndex());
        if (status.getViewType() == 0) {
            final GroupItemViewHolder groupHolder = (GroupItemViewHolder) holder;
            final XzfaInfoEntity entity = (XzfaInfoEntity) treeItem.getGroupItem();
            groupHolder.mGroupItemTitle.setText(entity.getFzName()+"("+treeItem.getSubItem().size()+"人)");
            final int groupIndex = status.getGroupItemIndex();
            groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped before notifying, so getItemCount already reflects the
                    // new state when the RecyclerView recounts. The range starts right after the
                    // group's adapter position, which is read at click time because expanding or
                    // collapsing other groups shifts it.
                    if (mGroupItemStatus.get(groupIndex)) {//已经展开
                        mGroupItemStatus.set(groupIndex, false);
                        notifyItemRangeRemoved(groupHolder.getAdapterPosition() + 1, treeItem.getSubItem().size());
                    } else {//没有展开
                        mGroupItemStatus.set(groupIndex, true);
                        notifyItemRangeInserted(groupHolder.getAdapterPosition() + 1, treeItem.getSubItem().size());
                    }
                }
            });
            groupHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Handler codes: 2 is add (obj FzID), 5 is delete group (obj FzName), 3 is a
                    // title tap (obj the whole entity) and 6 is delete member (obj UName). arg1 is
                    // the group index and arg2 the member index.
                    Message message = new Message();
                    message.obj = entity.getFzID();
                    message.arg1 = groupIndex;
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            });
            groupHolder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.obj = entity.getFzName();
                    message.arg1 = groupIndex;
                    message.what = 5;
                    mHandler.sendMessage(message);
                }
            });
            // The title has its own listener, so taps on it go to the Handler instead of toggling
            // the group.
            groupHolder.mGroupItemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.obj = entity;
                    message.what = 3;
                    mHandler.sendMessage(message);
                }
            });

        } else if (status.getViewType() == 1) {
            final SubItemViewHolder subItemViewHolder = (SubItemViewHolder) holder;
            List subItemList = treeItem.getSubItem();
            final int subIndex = status.getSubItemIndex();
            final int groupIndex = status.getGroupItemIndex();
            // subIndex and groupIndex are captured at bind time, and the member delete message
            // reports these, not indexes recomputed at click time.
            final XzcyInfoEntity memberEntity = (XzcyInfoEntity) subItemList.get(subIndex);
            subItemViewHolder.tvName.setText(memberEntity.getUName());
            subItemViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.obj = memberEntity.getUName();
                    message.arg1 = groupIndex;
                    message.arg2 = subIndex;
                    message.what = 6;
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setData has run.
        if (mGroupItemStatus == null) {
            return 0;
        }
        if (mGroupItemStatus.size() == 0) {
            return 0;
        }
        int count = 0;
        // Counts each group row, plus its members only when the group is expanded. Sizes [2,3]
        // with the second group collapsed give 1+2+1 = 4.
        for (int i = 0; i < mDataListTrees.size(); i++) {
            count++;
            if (mGroupItemStatus.get(i)) {
                count += mDataListTrees.get(i).getSubItem().size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each call walks the groups again, so the cost per position grows with the number of
        // groups.
        ItemStatus status = getItemStatusByPosition(position);
        return status.getViewType();
    }


    static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        TextView mGroupItemTitle;
        TextView tvDel;
        TextView tvAdd;

        GroupItemViewHolder(View itemView) {
            super(itemView);
            mGroupItemTitle = (TextView) itemView.findViewById(R.id.tv_fa_name);
            tvDel = itemView.findViewById(R.id.tv_delete);
            tvAdd = itemView.findViewById(R.id.tv_add);
        }
    }

    static class SubItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView tvName, tvDelete;

        SubItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            image = itemView.findViewById(R.id.image);
        }
    }
}
