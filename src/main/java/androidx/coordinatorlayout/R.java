package androidx.coordinatorlayout;

public final class R
{
    private R() {
    }
    
    public static final class attr
    {
        public static final int keylines = 2130772411;
        public static final int layout_anchor = 2130772414;
        public static final int layout_anchorGravity = 2130772416;
        public static final int layout_behavior = 2130772413;
        public static final int layout_dodgeInsetEdges = 2130772418;
        public static final int layout_insetEdge = 2130772417;
        public static final int layout_keyline = 2130772415;
        public static final int statusBarBackground = 2130772412;
        public static final int coordinatorLayoutStyle = 2130772410;
        
        private attr() {
        }
    }
    
    public static final class id
    {
        public static final int bottom = 2131296363;
        public static final int end = 2131296517;
        public static final int left = 2131296648;
        public static final int none = 2131296749;
        public static final int right = 2131296798;
        public static final int start = 2131296891;
        public static final int top = 2131296982;
        
        private id() {
        }
    }
    
    public static final class style
    {
        public static final int Widget_Support_CoordinatorLayout = 2131952780;
        
        private style() {
        }
    }
    
    public static final class styleable
    {
        public static final int[] CoordinatorLayout;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        
        static {
            final int[] coordinatorLayout = new int[2];
            coordinatorLayout[0] = R.attr.keylines;
            coordinatorLayout[1] = R.attr.statusBarBackground;
            CoordinatorLayout = coordinatorLayout;
            final int[] coordinatorLayout_Layout = new int[7];
            coordinatorLayout_Layout[0] = 16842931;
            coordinatorLayout_Layout[1] = R.attr.layout_anchor;
            coordinatorLayout_Layout[2] = R.attr.layout_anchorGravity;
            coordinatorLayout_Layout[3] = R.attr.layout_behavior;
            coordinatorLayout_Layout[4] = R.attr.layout_dodgeInsetEdges;
            coordinatorLayout_Layout[5] = R.attr.layout_insetEdge;
            coordinatorLayout_Layout[6] = R.attr.layout_keyline;
            CoordinatorLayout_Layout = coordinatorLayout_Layout;
        }
        
        private styleable() {
        }
    }
}
