/*
 * Routes clicks from a SearchView's child views to the matching SearchView action by comparing the
 * clicked view with each child by identity. A click on the query text field forces a suggestion
 * query, and clicks on any other view are ignored.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public class SearchViewClickListener implements View.OnClickListener {
   public final SearchView searchView;

   public SearchViewClickListener(SearchView searchView) {
      this.searchView = searchView;
   }

   @Override
   public void onClick(View view) {
      SearchView search = this.searchView;
      if (view == search.mSearchButton) {
         search.onSearchClicked();
      } else if (view == search.mCloseButton) {
         search.onCloseClicked();
      } else if (view == search.mGoButton) {
         search.onSubmitQuery();
      } else if (view == search.mVoiceButton) {
         search.onVoiceClicked();
      } else if (view == search.mSearchSrcTextView) {
         search.forceSuggestionQuery();
      }

   }
}
