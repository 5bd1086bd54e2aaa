/*
 * Caches a grade row's name view and is stored as the row's tag for reuse.
 */
package com.renrenor.week.adapter;

import android.widget.TextView;

class GradeViewHolder {
    TextView nameView;
    final GradeAdapter adapter;

    GradeViewHolder(GradeAdapter adapter) {
        this.adapter=adapter;
    }
}
