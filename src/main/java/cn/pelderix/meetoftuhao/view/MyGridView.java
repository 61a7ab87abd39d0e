package cn.pelderix.meetoftuhao.view;

public class MyGridView extends android.widget.GridView {
}
