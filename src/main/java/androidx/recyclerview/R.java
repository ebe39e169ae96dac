package androidx.recyclerview;

public final class R
{
    private R() {
    }
    
    public static final class attr
    {
        public static final int fastScrollEnabled = 2130771973;
        public static final int fastScrollHorizontalThumbDrawable = 2130771976;
        public static final int fastScrollHorizontalTrackDrawable = 2130771977;
        public static final int fastScrollVerticalThumbDrawable = 2130771974;
        public static final int fastScrollVerticalTrackDrawable = 2130771975;
        public static final int layoutManager = 2130771969;
        public static final int reverseLayout = 2130771971;
        public static final int spanCount = 2130771970;
        public static final int stackFromEnd = 2130771972;
        public static final int recyclerViewStyle = 2130771968;
        
        private attr() {
        }
    }
    
    public static final class dimen
    {
        public static final int fastscroll_default_thickness = 2131166100;
        public static final int fastscroll_margin = 2131166101;
        public static final int fastscroll_minimum_range = 2131166102;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166112;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131166113;
        public static final int item_touch_helper_swipe_escape_velocity = 2131166114;
        
        private dimen() {
        }
    }
    
    public static final class id
    {
        public static final int item_touch_helper_previous_elevation = 2131296629;
        
        private id() {
        }
    }
    
    public static final class styleable
    {
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        
        static {
            final int[] recyclerView = new int[12];
            recyclerView[0] = 16842948;
            recyclerView[1] = 16842987;
            recyclerView[2] = 16842993;
            recyclerView[3] = R.attr.fastScrollEnabled;
            recyclerView[4] = R.attr.fastScrollHorizontalThumbDrawable;
            recyclerView[5] = R.attr.fastScrollHorizontalTrackDrawable;
            recyclerView[6] = R.attr.fastScrollVerticalThumbDrawable;
            recyclerView[7] = R.attr.fastScrollVerticalTrackDrawable;
            recyclerView[8] = R.attr.layoutManager;
            recyclerView[9] = R.attr.reverseLayout;
            recyclerView[10] = R.attr.spanCount;
            recyclerView[11] = R.attr.stackFromEnd;
            RecyclerView = recyclerView;
        }
        
        private styleable() {
        }
    }
}
