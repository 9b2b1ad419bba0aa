/*
 * Binds fragment_add_account_bottom_sheet, whose FrameLayout root holds a divider, a RecyclerView,
 * a close button, a card, an overlay frame and an account-name text view. Both inflate paths end
 * in bind, which resolves all six children by id and builds the binding only when every one is
 * present. The divider is held as a plain View, so the layout may use any view class for it.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentAddAccountBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as View, so bind applies no cast and any view class under this id is accepted.
   */
  @NonNull
  public final View accountDivider;

  @NonNull
  public final RecyclerView accountRecycler;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final TextView txtAccountName;

  private FragmentAddAccountBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull View accountDivider, @NonNull RecyclerView accountRecycler, @NonNull Button btnClose,
      @NonNull CardView cardLayout, @NonNull FrameLayout overlay, @NonNull TextView txtAccountName) {
    this.rootView = rootView;
    this.accountDivider = accountDivider;
    this.accountRecycler = accountRecycler;
    this.btnClose = btnClose;
    this.cardLayout = cardLayout;
    this.overlay = overlay;
    this.txtAccountName = txtAccountName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAccountBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAccountBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is the layout's own FrameLayout because attachToRoot is false; it is added
    // to parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_account_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAccountBottomSheetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // On a null lookup, control breaks out of this block with id naming the absent view, and the
    // lookups that follow are skipped.
    missingId: {
      id = R.id.account_divider;
      // No cast is applied here, so this lookup can only fail by returning null, never with
      // ClassCastException.
      View accountDivider = rootView.findViewById(id);
      if (accountDivider == null) {
        break missingId;
      }

      id = R.id.account_recycler;
      RecyclerView accountRecycler = (RecyclerView) rootView.findViewById(id);
      if (accountRecycler == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = (Button) rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.card_layout;
      CardView cardLayout = (CardView) rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = (FrameLayout) rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.txt_account_name;
      TextView txtAccountName = (TextView) rootView.findViewById(id);
      if (txtAccountName == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentAddAccountBottomSheetBinding((FrameLayout) rootView, accountDivider,
          accountRecycler, btnClose, cardLayout, overlay, txtAccountName);
    }
    // For example, if btn_close is absent, the message names R.id.btn_close and card_layout,
    // overlay and txt_account_name are not examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
