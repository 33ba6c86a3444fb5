/*
 * Draws a 200×80 captcha bitmap of a random four-digit code on a grey background, and gives each
 * digit its own random colour, boldness, skew and position. Three random coloured lines are then
 * drawn over the digits. The shared instance keeps the last code, so getCode can be compared with
 * user input after createImage. generateCode and randomColor both reuse the one buffer, and each
 * clears it first.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 创建验证码类
 */

public class CaptchaGenerator {
    //CaptchaGenerator对象
    public static CaptchaGenerator instance;
    //字符串缓冲区
    public StringBuilder buffer = new StringBuilder();

    public static final char[] digits = {
            '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9'
    };

    //随机生成类
    public Random random = new Random();
    //文字在水平方向的位置
    public int cursorX;
    //文字在垂直方向的位置
    public int cursorY;
    //验证码的文字
    public String code = "1234";

    //获取单例
    public static CaptchaGenerator getInstance(){
        if(instance == null)
            instance = new CaptchaGenerator();
        return instance;
    }

    //创建验证码
    public Bitmap createImage(){
        // The cursor is reset for each image because advanceCursor adds to cursorX; without the
        // reset, a second image would start where the last one ended.
        cursorX = 0;
        cursorY = 0;
        int width = 200, height = 80;

        //1、创建图片和画布
        Bitmap captcha = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(captcha);

        //2、生成验证码
        code = generateCode();

        //3、绘制背景
        canvas.drawColor(Color.rgb(223, 223, 223));

        //4、创建画笔
        Paint paint = new Paint();
        paint.setTextSize(60);

        //5、循环绘制验证码文字
        for(int i = 0; i < code.length(); ++i){
            //配置画笔的随机样式
            styleText(paint);
            // The cursor moves before the digit is drawn, so the first digit lands at x 20 to 54,
            // not at the left edge.
            advanceCursor();
            //绘制文本
            canvas.drawText(code.charAt(i) + "", cursorX, cursorY,
                    paint);
        }

        //6、绘制随机线条作为降噪点
        for(int i = 0; i < 3; ++i){
            drawNoiseLine(canvas, paint);
        }

        //7、保存画布
        canvas.save();
        canvas.restore();

        return captcha;
    }

    //生成随机验证码
    public String generateCode(){
        buffer.delete(0, buffer.length());
        for(int i = 0; i < 4; ++i){
            int index = random.nextInt(digits.length);
            buffer.append(digits[index]);
        }
        return buffer.toString();
    }

    //绘制随机线段
    public final void drawNoiseLine(Canvas canvas, Paint paint){
        //随机颜色
        int color = randomColor();
        int startX = random.nextInt(200);
        int startY = random.nextInt(80);
        int stopX = random.nextInt(200);
        int stopY = random.nextInt(80);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    //获取验证码文字
    public String getCode(){
        return code;
    }

    //生成随机颜色
    public final int randomColor(){
        // nextInt(255) gives 0 to 254 for each channel, and a single hex digit is zero-padded, so
        // 10 becomes "0a". The three channels together form a six-digit #rrggbb string that
        // parseColor accepts.
        buffer.delete(0, buffer.length());
        for(int i = 0; i < 3; ++i){
            String hex = Integer.toHexString(random.nextInt(255));
            if(hex.length() == 1)
                hex = ("0" + hex);
            buffer.append(hex);
        }
        return Color.parseColor("#" + buffer.toString());
    }

    //指定文字的开始位置
    public final void advanceCursor(){
        // x grows by 20 to 54 for each digit, and the baseline y is chosen again each time within
        // 42 to 56, so the digits drift right and shift up and down.
        cursorX += (20 + random.nextInt(35));
        cursorY = 42 + random.nextInt(15);
    }

    //配置画笔的随机样式
    public final void styleText(Paint paint){
        //随机颜色
        paint.setColor(randomColor());
        paint.setFakeBoldText(random.nextBoolean());
        int skewPercent = random.nextInt(11);
        // The skew runs from 0.0 to 1.0 in steps of 0.1, and its sign is chosen at random; for
        // example, 7 gives +0.7 or -0.7.
        float skew = skewPercent / 10f;
        paint.setTextSkewX(random.nextBoolean() ? skew : -skew);
    }
}
