/*
 * Shows the game list in a RecyclerView, binding each game's image and name to an item_game view.
 * Tapping an image at position 0 opens XDPlayActivity, positions 1 to 4 only show a short toast
 * with that game's name, and any other position does nothing. The list passed to the constructor
 * is used as is.
 */
package com.galvario.xocdia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvario.xocdia.activity.XDPlayActivity;
import com.galvario.xocdia.f.Game;

import java.util.Collections;
import java.util.List;

import org.casino.xocdia.R;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {
    /**
     * Starts as the shared immutable empty list, which the constructor then replaces with the
     * given list.
     */
    private List<Game> lstGame = Collections.emptyList();
    private Context mContext;

    public GameAdapter(List<Game> lstGame, Context mContext) {
        this.lstGame = lstGame;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return lstGame.size();
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, final int position) {
        // getImageId is passed straight to setImageResource, so it must be a drawable resource id.
        holder.ivThumb.setImageResource(lstGame.get(position).getImageId());
        holder.tvName.setText(lstGame.get(position).getName());
        // A new listener is attached on every bind and replaces the one left from the holder's
        // previous position.
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, hence final; the action is chosen by
                // list position, not by which game sits there, so reordering lstGame changes which
                // entry launches play.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(mContext, XDPlayActivity.class);
                        // The activity is started from the clicked view's context, while the
                        // intent itself is built with mContext.
                        v.getContext().startActivity(intent);
                        break;
                    case 1:
                        Toast.makeText(mContext, lstGame.get(position).getName(), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(mContext, lstGame.get(position).getName(), Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(mContext, lstGame.get(position).getName(), Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(mContext, lstGame.get(position).getName(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent so it gets layout params, but not attached; RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game, parent, false);
        return new GameViewHolder(itemView);
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumb;
        private TextView tvName;

        public GameViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_game_thumb);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
