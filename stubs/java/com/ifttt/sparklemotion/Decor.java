// Stand-in for the SparkleMotion library (not served by any registry): only the members this app calls.
package com.ifttt.sparklemotion;

import android.view.View;

/** A view that SparkleMotion adds over the pager and shows only on its pages. */
public class Decor {
    final View view;
    final Page page;
    Boolean shown;

    private Decor(View view, Page page) {
        this.view = view;
        this.page = page;
    }

    public static class Builder {
        private final View view;
        private Page page;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setPage(Page page) {
            this.page = page;
            return this;
        }

        public Decor build() {
            return new Decor(view, page);
        }
    }
}
