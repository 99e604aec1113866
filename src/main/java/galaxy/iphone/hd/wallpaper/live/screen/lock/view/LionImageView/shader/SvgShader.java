package galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionLockView;

/**
 * ShaderHelper whose outline is one of LionLockView.SHAPETYPE, picked by its index. The
 * geometric shapes are drawn to measure; the pictorial ones (fruits, figures, arrows and the
 * like) are drawn as circles.
 */
public class SvgShader extends ShaderHelper {
    private LionLockView.SHAPETYPE shapeType;
    private float offsetX;
    private float offsetY;

    public SvgShader(int shapeIndex, boolean square) {
        super();
        this.square = square;
        shapeType = toShape(shapeIndex);
    }

    /**
     * An index outside the list gives the circle.
     */
    private static LionLockView.SHAPETYPE toShape(int index) {
        LionLockView.SHAPETYPE[] shapes = LionLockView.SHAPETYPE.values();
        return index >= 0 && index < shapes.length ? shapes[index] : LionLockView.SHAPETYPE.CIRCLE;
    }

    @Override
    public void UpdateSvgShader(Context context, int index, float offx, float offy) {
        shapeType = toShape(index);
        offsetX = offx;
        offsetY = offy;
        calculate();
    }

    @Override
    public void UpdateSvgShader(Context context, int index) {
        UpdateSvgShader(context, index, 0, 0);
    }

    @Override
    protected void buildPath(Path path, float left, float top, float width, float height) {
        left += offsetX;
        top += offsetY;
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        float r = Math.min(width, height) / 2f;
        switch (shapeType) {
            case CIRCLE2:
                // The smaller dot of the pattern styles.
                path.addCircle(cx, cy, r * 0.8f, Path.Direction.CW);
                break;
            case LOVE:
                path.moveTo(cx, top + height * 0.3f);
                path.cubicTo(cx, top, left, top, left, top + height * 0.35f);
                path.cubicTo(left, top + height * 0.6f, cx, top + height * 0.8f, cx, top + height);
                path.cubicTo(cx, top + height * 0.8f, left + width, top + height * 0.6f, left + width, top + height * 0.35f);
                path.cubicTo(left + width, top, cx, top, cx, top + height * 0.3f);
                path.close();
                break;
            case TRIANGLE:
                path.moveTo(cx, top);
                path.lineTo(left + width, top + height);
                path.lineTo(left, top + height);
                path.close();
                break;
            case PRISM:
                path.moveTo(cx, top);
                path.lineTo(left + width, cy);
                path.lineTo(cx, top + height);
                path.lineTo(left, cy);
                path.close();
                break;
            case RECT01:
                path.addRect(left, top, left + width, top + height, Path.Direction.CW);
                break;
            case RECT02:
                path.addRoundRect(new RectF(left, top, left + width, top + height), r * 0.25f, r * 0.25f, Path.Direction.CW);
                break;
            case RECT03:
                path.addRoundRect(new RectF(left, top, left + width, top + height), r * 0.5f, r * 0.5f, Path.Direction.CW);
                break;
            case RECT04:
                path.addRoundRect(new RectF(left + width * 0.1f, top + height * 0.1f, left + width * 0.9f, top + height * 0.9f),
                        r * 0.2f, r * 0.2f, Path.Direction.CW);
                break;
            case HEXAGON:
                addPolygon(path, cx, cy, r, 6, 0);
                break;
            case START:
                addStar(path, cx, cy, r, r * 0.45f, 5);
                break;
            case FLOWER:
                // Six petals round a centre.
                for (int i = 0; i < 6; i++) {
                    double angle = Math.PI * 2 * i / 6;
                    path.addCircle(cx + (float) (Math.cos(angle) * r * 0.5f), cy + (float) (Math.sin(angle) * r * 0.5f),
                            r * 0.5f, Path.Direction.CW);
                }
                path.addCircle(cx, cy, r * 0.5f, Path.Direction.CW);
                break;
            default:
                path.addCircle(cx, cy, r, Path.Direction.CW);
                break;
        }
    }

    private void addPolygon(Path path, float cx, float cy, float r, int sides, double startAngle) {
        for (int i = 0; i < sides; i++) {
            double angle = startAngle + Math.PI * 2 * i / sides;
            float x = cx + (float) (Math.cos(angle) * r);
            float y = cy + (float) (Math.sin(angle) * r);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    private void addStar(Path path, float cx, float cy, float outer, float inner, int points) {
        for (int i = 0; i < points * 2; i++) {
            // Starts straight up and alternates between the outer and inner radius.
            double angle = -Math.PI / 2 + Math.PI * i / points;
            float radius = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (Math.cos(angle) * radius);
            float y = cy + (float) (Math.sin(angle) * radius);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
