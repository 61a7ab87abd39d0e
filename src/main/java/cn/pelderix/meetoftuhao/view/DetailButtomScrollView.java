package cn.pelderix.meetoftuhao.view;

public class DetailButtomScrollView extends android.widget.ScrollView {
}
