package cn.pelderix.meetoftuhao.view;

public class DetailListView extends android.widget.ListView {
}
