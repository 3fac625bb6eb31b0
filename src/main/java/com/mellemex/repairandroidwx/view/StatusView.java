/*
 * Draws a status badge, a bar ending in a half-circle cap, with an offset soft shadow and white
 * text shrunk to fit. onMeasure sets mWidth, mHeight and shadowW, which both drawing methods read.
 * onDraw paints the shadow first and the badge second. The canvas translations in the two methods
 * add up, so the badge position depends on drawShadow having already moved the canvas down by
 * shadowW. setMessage stores the text and the color string, then calls invalidate.
 */
package com.mellemex.repairandroidwx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.util.DensityUtil;

public class StatusView extends View {

    private int mWidth,mHeight;
    private Context mContext;
    private String newMessage="待取货";
    private int textSize=40,textW=0,textH=0;
    /**
     * Set in onMeasure to 3 dp. The measured size grows by this amount in both directions so the
     * offset shadow fits.
     */
    private int shadowW=0;//阴影宽度

    public StatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }
    private void initview(Context context){
        mContext=context;
    }
    /**
     * The shape is a rectangle up to x = mWidth-arcW-shadowW plus a half-disc of radius mHeight/2
     * centred on that edge. It is filled with a radial gradient whose colors come from colorLine.
     */
    private void drawShadow(Canvas canvas) {
        //将画布向下移动
        canvas.translate(0,shadowW);
        Paint mPaint = new Paint();
        //关闭抗锯齿
        mPaint.setAntiAlias(false);
        int arcW=mHeight/2,color0,color1;
        color1=Color.parseColor("#ffffff");//渐变阴影的中心颜色
        color0=0x000000;//渐变阴影的边缘颜色
        try {
            // With "#AABBCC=#DDEEFF", i is 7 and zf is 1, so "AABBCC" becomes edge color #10AABBCC
            // and centre color #30AABBCC. That is the first color's RGB with a small alpha. A null
            // or bad string is caught and the defaults remain.
            int i=colorLine.indexOf("=");int zf;
            if (i>0){
                zf=i-6;
                color0=Color.parseColor("#10"+colorLine.substring(zf,i));
                color1=Color.parseColor("#30"+colorLine.substring(zf,i));
            }else{
                // Without '=', the last six characters are taken as the RGB part.
                zf=colorLine.length()-6;
                color0=Color.parseColor("#10"+colorLine.substring(zf,colorLine.length()));
                color1=Color.parseColor("#30"+colorLine.substring(zf,colorLine.length()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //径向渐变
        mPaint.setShader(new RadialGradient(mWidth/2, mHeight/2, mWidth/2, color1,color0, Shader.TileMode.MIRROR));

        Path p = new Path();
        p.moveTo(0,0);
        p.lineTo(mWidth-arcW-shadowW,0);
        p.lineTo(mWidth-arcW-shadowW,mHeight);
        p.lineTo(0,mHeight);
        canvas.drawPath(p, mPaint);

        //设置风格为填充
        mPaint.setStyle(Paint.Style.FILL);
        //跟根据你所设置的参数来画一个你的弧形
        canvas.drawArc(new RectF(mWidth - arcW-arcW-shadowW,0,mWidth-shadowW,mHeight), -90, 180, true, mPaint);
    }

    private String colorLine;
    /**
     * The translation cancels drawShadow's downward move and shifts right, so the badge sits at
     * (shadowW, 0) and the shadow shows below and to the left.
     */
    public void drawTextMessage(Canvas canvas,String newMessage){
        //将画布向右上移动，让状态条背景和阴影分开
        canvas.translate(shadowW,-shadowW);
        //画文本
        Paint fontPaint = new Paint();
        fontPaint.setColor(Color.WHITE);
        fontPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fontPaint.setAntiAlias(true);
        fontPaint.setStrokeWidth(0.6f);
        //状态背景画笔
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setStrokeWidth(1);
        int arcW=mHeight/2;
        try {
            // "start=end" gives a diagonal linear gradient between the two colors. A single color
            // string fills flat. Any parse failure falls back to R.color.homeColor.
            int i=colorLine.indexOf("=");
            if (i>0){
                int color0=Color.parseColor(colorLine.substring(0,i));
                int color1=Color.parseColor(colorLine.substring(i+1,colorLine.length()));
                //线性渐变，线性渐变的效果需要注意的除了起始点和终点坐标x和y的值，还要至少设置两种或两种以上的颜色
                p.setShader(new LinearGradient(0, 0, mWidth-arcW, mHeight,color0,color1,Shader.TileMode.CLAMP));
            }else{
                p.setColor(Color.parseColor(colorLine));
            }
        }catch (Exception e){
            p.setColor(mContext.getResources().getColor(R.color.homeColor));
            e.printStackTrace();
        }
        Path path = new Path();
        path.moveTo(0,0);
        path.lineTo(mWidth-arcW-shadowW,0);
        path.lineTo(mWidth-arcW-shadowW,mHeight);
        path.lineTo(0,mHeight);
        //画多边形，此时颜色可以是渐变的
        canvas.drawPath(path, p);
        p.setStyle(Paint.Style.FILL);
        //跟根据你所设置的参数来画一个你的弧形
        canvas.drawArc(new RectF(mWidth - arcW-arcW-shadowW,0,mWidth-shadowW,mHeight), -90, 180, true, p);

        //设置字体大小，要符合状态框的字体要求
        textSize = 40 - 2;//再小点
        fontPaint.setTextSize(textSize);
        // Text size restarts at 38 on each draw and drops by 1 until the text fits len. With the
        // 120x60 defaults, arcW is 30 and len is 90.
        int len = mWidth-arcW;//状态背景框可用宽度
        if (len > 0 && newMessage != null) {
            float textW = fontPaint.measureText(newMessage);//由于字体大小不一样或导致了状态字体长度不一样，据此调节字号大小，适配状态框长度，状态框尾部是个弧形
            while (textW > len) {//文字宽度大于状态框背景长度了就要减小文字大小，实时测试获取文字宽度
                textSize--;
                fontPaint.setTextSize(textSize);
                textW = fontPaint.measureText(newMessage);
            }
        }
        //如果是奇数改为偶数
        if (textSize % 2 != 0) {
            textSize -= 1;
        }
        fontPaint.setTextSize(textSize);
        if (newMessage == null) {
            return;
        }
        //获取字体实际高度和宽度
        Rect rect = new Rect();
        fontPaint.getTextBounds(newMessage, 0, newMessage.length(), rect);
        fontPaint.getFontMetrics();
        //距离边框宽度一定距离，最右边是弧形
        int startX = mWidth / 2-shadowW - rect.centerX();
        canvas.drawText(newMessage, startX,  mHeight/2-rect.centerY(), fontPaint);//自适应文字居中
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge must be drawn after the shadow so it covers it, and it relies on the shadow's
        // translation.
        drawShadow(canvas);
        drawTextMessage(canvas,this.newMessage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any mode other than EXACTLY, such as wrap_content, falls back to 120 by 60 pixels.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        /**
         * 当布局参数设置为wrap_content时，即指定为AT_MOST模式，
         * 模式下的控件尺寸应该为衣服内容的大小，
         * 所以要给宽 / 高进行指定一个默认的内部尺寸之后，
         * 就可以在wrap_content情况下看到显示出来的控件
         */
        //非EXACTLY模式时使用默认宽 / 高值
        mWidth = widthMode != MeasureSpec.EXACTLY ? 120 : widthSize;
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight =heightSize;
        } else {
            mHeight =60;
        }
        shadowW =DensityUtil.dip2px(mContext,3);
        // shadowW is added so the offset shadow and badge both fit inside the view.
        setMeasuredDimension(mWidth+ shadowW, mHeight+ shadowW);
    }

    //    只要修改调用invalidate()方法即可得到
    public void setMessage(String newStatus,String colorLine){
        // colorLine is either a single parseable color or two colors joined by '='. Both drawing
        // methods parse it on every draw.
        this.colorLine=colorLine;
        this.newMessage =newStatus;
        //最后必须调用此方法，重新执行以上方法在屏幕上画出新值
        invalidate();
    }
}
