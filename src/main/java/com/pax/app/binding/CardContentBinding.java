/*
 * Binds the card layout's call-to-action text, image and title views by ID after inflating that
 * layout directly into a caller-supplied parent. inflate attaches the content to the parent and
 * binds against the parent, so the binding holds no root of its own. bind resolves the three IDs
 * in order and throws a NullPointerException naming the first missing one.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

/**
 * A view binding for views in the card content layout
 */
public final class CardContentBinding {
  @NonNull
  public final TextView cardCtaTv;

  @NonNull
  public final ImageView cardImageIv;

  @NonNull
  public final TextView cardTitleTv;

  private CardContentBinding(@NonNull View rootView, @NonNull TextView cardCtaTv,
      @NonNull ImageView cardImageIv, @NonNull TextView cardTitleTv) {
    this.cardCtaTv = cardCtaTv;
    this.cardImageIv = cardImageIv;
    this.cardTitleTv = cardTitleTv;
  }

  @NonNull
  public static CardContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument overload attaches to parent because it is given a non-null root, and
    // bind(parent) then finds the views among parent's descendants.
    inflater.inflate(R.layout.view_card_content, parent);
    return bind(parent);
  }

  @NonNull
  public static CardContentBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "cardCtaTv";
      TextView cardCtaTv = rootView.findViewById(R.id.card_cta_tv);
      if (cardCtaTv == null) {
        break missingId;
      }

      missingId = "cardImageIv";
      ImageView cardImageIv = rootView.findViewById(R.id.card_image_iv);
      if (cardImageIv == null) {
        break missingId;
      }

      missingId = "cardTitleTv";
      TextView cardTitleTv = rootView.findViewById(R.id.card_title_tv);
      if (cardTitleTv == null) {
        break missingId;
      }

      return new CardContentBinding(rootView, cardCtaTv, cardImageIv, cardTitleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
