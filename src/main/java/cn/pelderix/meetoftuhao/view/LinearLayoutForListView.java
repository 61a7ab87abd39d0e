package cn.pelderix.meetoftuhao.view;

public class LinearLayoutForListView extends android.widget.LinearLayout {
}
