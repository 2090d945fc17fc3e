/*
 * Builds an Android Path for an animated star or regular polygon and caches it until an input
 * changes. The constructor turns each model property into an Animation, registers it with the host
 * and adds this shape as a listener on it. invalidate clears pathValid and asks the drawable to
 * redraw, so the next getPath call rebuilds the path. getPath lays out vertices around the origin
 * from the current animation values, rounds corners with cubic curves when roundness is set, moves
 * the result to the animated position and then applies the trim path that collectInto picked up.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class PolystarShape implements PathProvider, Animation.AnimationListener, ContentGroup {
   public final Path path = new Path();
   public final  String name;
   public final PolystarModel.Type type;
   public final  Animation<?, Float> pointsAnimation;
   public final  Animation<?, PointF> positionAnimation;
   public final  Animation<?, Float> rotationAnimation;
   public final  Animation<?, Float> innerRadiusAnimation;
   public final  Animation<?, Float> outerRadiusAnimation;
   public final  Animation<?, Float> innerRoundnessAnimation;
   public final  Animation<?, Float> outerRoundnessAnimation;
   public final  AnimationDrawable drawable;

   /**
    * The TrimPath chosen by collectInto and applied at the end of getPath; it stays null if no
    * preceding content qualified.
    */
   public TrimPath mergePaths;
   /**
    * True while path matches the current animation values, so getPath can return it without
    * recomputing.
    */
   public boolean pathValid;

   public PolystarShape(AnimationDrawable drawable, AnimationHost host, PolystarModel model) {
      this.drawable = drawable;
      this.name = model.name;
      this.type = model.type;
      this.pointsAnimation = model.points.createAnimation();
      this.positionAnimation = model.position.createAnimation();
      this.rotationAnimation = model.rotation.createAnimation();
      this.outerRadiusAnimation = model.outerRadius.createAnimation();
      this.outerRoundnessAnimation = model.outerRoundness.createAnimation();
      // Inner radius and inner roundness exist only for stars. Other types keep them null, and
      // setValueCallback checks for null before using them.
      if (this.type == PolystarModel.Type.Star) {
         this.innerRadiusAnimation = model.innerRadius.createAnimation();
         this.innerRoundnessAnimation = model.innerRoundness.createAnimation();
      } else {
         this.innerRadiusAnimation = null;
         this.innerRoundnessAnimation = null;
      }

      // Animations are added to the host's list in creation order, with the inner pair only for
      // stars.
      host.animations.add(this.pointsAnimation);
      host.animations.add(this.positionAnimation);
      host.animations.add(this.rotationAnimation);
      host.animations.add(this.outerRadiusAnimation);
      host.animations.add(this.outerRoundnessAnimation);
      if (this.type == PolystarModel.Type.Star) {
         host.animations.add(this.innerRadiusAnimation);
         host.animations.add(this.innerRoundnessAnimation);
      }

      // Subscribes this shape to every animation it owns, skipping the inner pair when those are
      // null.
      this.pointsAnimation.listeners.add(this);
      this.positionAnimation.listeners.add(this);
      this.rotationAnimation.listeners.add(this);
      this.outerRadiusAnimation.listeners.add(this);
      this.outerRoundnessAnimation.listeners.add(this);
      if (this.type == PolystarModel.Type.Star) {
         this.innerRadiusAnimation.listeners.add(this);
         this.innerRoundnessAnimation.listeners.add(this);
      }

   }

   @Override
   public void collectInto(List<NamedNode> list, List<NamedNode> list1) {
      // Every TrimPath of type Simultaneously gets this shape as a listener, and the last one in
      // list order stays in mergePaths; other trim types and other content are ignored.
      for(int i = 0; i < list.size(); ++i) {
         NamedNode content = (NamedNode)list.get(i);
         if (content instanceof TrimPath) {
            TrimPath trimPath = (TrimPath)content;
            if (trimPath.type == ShapeTrimMode.TrimPathType.Simultaneously) {
               this.mergePaths = trimPath;
               this.mergePaths.listeners.add(this);
            }
         }
      }

   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public Path getPath() {
      if (this.pathValid) {
         return this.path;
      } else {
         this.path.reset();
         double currentAngle;
         // Branches on the type's ordinal. The first case draws a star with alternating outer and
         // inner vertices and reads innerRadiusAnimation; the second draws a polygon with equal
         // vertices.
         switch(this.type.ordinal()) {
         case 0:
            float points = this.pointsAnimation.getValue();
            Animation rotation = this.rotationAnimation;
            // Rotation is in degrees. Subtracting 90 puts the first vertex straight up in screen
            // coordinates, where y grows downward: rotation 0 gives -90°, the point (0, -r).
            double x = Math.toRadians((rotation == null ? 0.0D : (double)(Float)rotation.getValue()) - 90.0D);
            double oc = (double)points;
            // A full turn is divided by the point count: 5 points give 72° per point and 36°
            // between an outer vertex and the next inner one.
            float anglePerPoint = (float)(6.283185307179586D / oc);
            float halfPerPoint = anglePerPoint / 2.0F;
            // The fraction of a partial point, so 5.5 points give 0.5; the start angle then moves
            // forward by (1 - 0.5) times the half step.
            float partialPoint = points - (float)((int)points);
            if (partialPoint != 0.0F) {
               x += (double)((1.0F - partialPoint) * halfPerPoint);
            }

            float outerRadius = (Float)this.outerRadiusAnimation.getValue();
            float innerRadius = (Float)this.innerRadiusAnimation.getValue();
            // Roundness arrives as a percentage and is scaled down, so 50 becomes 0.5.
            float innerRoundedness = this.innerRoundnessAnimation != null ? (Float)this.innerRoundnessAnimation.getValue() / 100.0F : 0.0F;
            float outerRoundedness = this.outerRoundnessAnimation != null ? (Float)this.outerRoundnessAnimation.getValue() / 100.0F : 0.0F;
            float previousY;
            float previousX;
            double partialPointRadius;
            double angle;
            if (partialPoint != 0.0F) {
               // With a partial point, the path starts at a radius from Strings.lerpScaled instead
               // of the outer radius, and the first step covers only the fraction's share of a
               // point.
               partialPointRadius = (double)Strings.lerpScaled(outerRadius, innerRadius, partialPoint, innerRadius);
               previousX = (float)(partialPointRadius * Math.cos(x));
               previousY = (float)(partialPointRadius * Math.sin(x));
               this.path.moveTo(previousX, previousY);
               angle = x + (double)(anglePerPoint * partialPoint / 2.0F);
            } else {
               partialPointRadius = (double)outerRadius;
               previousX = (float)(partialPointRadius * Math.cos(x));
               previousY = (float)(partialPointRadius * Math.sin(x));
               this.path.moveTo(previousX, previousY);
               angle = x + (double)halfPerPoint;
               // Resetting to 0 tells the loop below there is no partial point. With a partial
               // point, this variable holds the starting radius, which the last vertex reuses.
               partialPointRadius = 0.0D;
            }

            // There are two vertices per point, and a partial point counts as a whole one: 5
            // points give 10 vertices and 5.5 give 12.
            double numPoints = Math.ceil(oc) * 2.0D;
            // Starts false so the vertex after the outer start vertex uses innerRadius; the two
            // then alternate each step.
            boolean shouldUseRadius = false;

            float radius;
            float startX;
            for(int i = 0; (double)i < numPoints; previousX = startX) {
               radius = shouldUseRadius ? outerRadius : innerRadius;
               float dTheta = halfPerPoint;
               // For a partial point, the second-to-last step is shortened to the fraction's share
               // and the last vertex uses the starting radius.
               if (partialPointRadius != 0.0D && (double)i == numPoints - 2.0D) {
                  dTheta = anglePerPoint * partialPoint / 2.0F;
               }

               if (partialPointRadius != 0.0D && (double)i == numPoints - 1.0D) {
                  radius = (float)partialPointRadius;
               }

               double tmp = (double)radius;
               startX = (float)(tmp * Math.cos(angle));
               float startY = (float)(tmp * Math.sin(angle));
               // Without any roundness, the outline is made of straight segments.
               if (innerRoundedness == 0.0F && outerRoundedness == 0.0F) {
                  this.path.lineTo(startX, startY);
                  x = angle;
               } else {
                  // Each handle points along the tangent at its vertex, at the vertex's angle
                  // minus 90°. Its length is that vertex's radius times its roundness times
                  // 0.47829; the first handle comes from the previous vertex and the second from
                  // the current one.
                  tmp = (double)((float)(Math.atan2((double)previousY, (double)previousX) - 1.5707963267948966D));
                  float previousOuterX = (float)Math.cos(tmp);
                  float previousOuterY = (float)Math.sin(tmp);
                  tmp = (double)((float)(Math.atan2((double)startY, (double)startX) - 1.5707963267948966D));
                  float currentOuterX = (float)Math.cos(tmp);
                  float currentOuterY = (float)Math.sin(tmp);
                  float cp1Theta = (float)(shouldUseRadius ? innerRadius : outerRadius);
                  float cp1Roundedness = (float)(shouldUseRadius ? innerRoundedness : outerRoundedness);
                  float cp1Radius = cp1Theta * cp1Roundedness * 0.47829F;
                  previousOuterX *= cp1Radius;
                  previousOuterY *= cp1Radius;
                  float cp2Theta = (float)(shouldUseRadius ? outerRadius : innerRadius);
                  float cp2Roundedness = (float)(shouldUseRadius ? outerRoundedness : innerRoundedness);
                  float cp2Radius = cp2Theta * cp2Roundedness * 0.47829F;
                  // These two names are reused to hold the x and y offsets of the second handle,
                  // not radii.
                  cp1Radius = currentOuterX * cp2Radius;
                  cp2Radius *= currentOuterY;
                  // For a partial point, the handle leaving the start vertex and the handle
                  // entering the last vertex shrink by the fraction.
                  if (partialPoint != 0.0F) {
                     if (i == 0) {
                        previousOuterX *= partialPoint;
                        previousOuterY *= partialPoint;
                     } else if ((double)i == numPoints - 1.0D) {
                        cp1Radius *= partialPoint;
                        cp2Radius *= partialPoint;
                     }
                  }

                  // The first control point sits behind the previous vertex along its tangent, and
                  // the second sits ahead of the current vertex.
                  this.path.cubicTo(previousX - previousOuterX, previousY - previousOuterY, startX + cp1Radius, startY + cp2Radius, startX, startY);
                  x = angle;
               }

               // Advances by this step's angle and flips between inner and outer vertices. The for
               // update copies startX into previousX, while previousY is set here.
               x += (double)dTheta;
               shouldUseRadius = !shouldUseRadius;
               ++i;
               previousY = startY;
               angle = x;
            }

            // Vertices were placed around the origin, so the whole outline is then moved to the
            // animated position.
            PointF position = (PointF)this.positionAnimation.getValue();
            this.path.offset(position.x, position.y);
            this.path.close();
            break;
         case 1:
            // Polygons use only whole sides, so 5.7 points draw a pentagon. The step is a full
            // turn over the side count, for example 60° for 6 sides.
            int points1 = (int)Math.floor((double)(Float)this.pointsAnimation.getValue());
            Animation polygonRotation = this.rotationAnimation;
            currentAngle = Math.toRadians((polygonRotation == null ? 0.0D : (double)(Float)polygonRotation.getValue()) - 90.0D);
            x = (double)points1;
            // Percentage roundness is scaled as for the star, but polygon handles are a quarter of
            // radius times roundness long: radius 100 with roundness 50 gives 12.5.
            float roundedness = (Float)this.outerRoundnessAnimation.getValue() / 100.0F;
            float radius1 = (Float)this.outerRadiusAnimation.getValue();
            float previousX1 = (float)((double)radius1 * Math.cos(currentAngle));
            float previousY1 = (float)((double)radius1 * Math.sin(currentAngle));
            // Starts at the top vertex and draws one edge per side; after the last step the angle
            // has gone a full turn back to the start.
            this.path.moveTo(previousX1, previousY1);
            double angle1 = currentAngle + (double)((float)(6.283185307179586D / x));
            numPoints = Math.ceil(x);

            for(int i = 0; (double)i < numPoints; ++i) {
               float startX1 = (float)((double)radius1 * Math.cos(angle1));
               float startY = (float)((double)radius1 * Math.sin(angle1));
               float cp10;
               float cp20;
               float cp30;
               float cp40;
               if (roundedness != 0.0F) {
                  double previousOuterX1 = (double)((float)(Math.atan2((double)previousY1, (double)previousX1) - 1.5707963267948966D));
                  cp10 = (float)Math.cos(previousOuterX1);
                  cp20 = (float)Math.sin(previousOuterX1);
                  previousOuterX1 = (double)((float)(Math.atan2((double)startY, (double)startX1) - 1.5707963267948966D));
                  cp30 = (float)Math.cos(previousOuterX1);
                  cp40 = (float)Math.sin(previousOuterX1);
                  float cp1Radius1 = radius1 * roundedness * 0.25F;
                  cp10 = previousX1 - cp10 * cp1Radius1;
                  cp20 = previousY1 - cp20 * cp1Radius1;
                  cp30 = cp30 * cp1Radius1 + startX1;
                  cp40 = cp40 * cp1Radius1 + startY;
                  this.path.cubicTo(cp10, cp20, cp30, cp40, startX1, startY);
               } else {
                  this.path.lineTo(startX1, startY);
               }

               angle1 += (double)((float)(6.283185307179586D / x));
               previousX1 = startX1;
               previousY1 = startY;
            }

            PointF polygonPosition = (PointF)this.positionAnimation.getValue();
            this.path.offset(polygonPosition.x, polygonPosition.y);
            this.path.close();
         }

         this.path.close();
         // The collected trim path is applied to the finished outline before it is cached.
         PathUtils.applyTrimPath(this.path, this.mergePaths);
         // The path stays cached until invalidate clears this flag.
         this.pathValid = true;
         return this.path;
      }
   }

   @Override
   public void invalidate() {
      // Marks the cached path stale and asks the drawable to redraw; the next getPath call
      // rebuilds it.
      this.pathValid = false;
      this.drawable.invalidateSelf();
   }

   @Override
   public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
      // Key path matching is delegated to JsonUtils with this shape as the target.
      JsonUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
   }

   @Override
   public <T> void setValueCallback(T property, AnimatableValueHolder<T> callback) {
      // Keys are compared by identity with DrawConstants entries. A callback for an unmatched key,
      // or for an inner property of a non-star shape, is dropped.
      if (property == DrawConstants.SCALE_6) {
         this.pointsAnimation.setValueCallback((AnimatableValueHolder)callback);
      } else if (property == DrawConstants.SCALE_7) {
         this.rotationAnimation.setValueCallback((AnimatableValueHolder)callback);
      } else if (property == DrawConstants.BOTTOM_RIGHT_POINT) {
         this.positionAnimation.setValueCallback((AnimatableValueHolder)callback);
      } else if (property == DrawConstants.SCALE_8 && this.innerRadiusAnimation != null) {
         this.innerRadiusAnimation.setValueCallback((AnimatableValueHolder)callback);
      } else if (property == DrawConstants.SCALE_9) {
         this.outerRadiusAnimation.setValueCallback((AnimatableValueHolder)callback);
      } else if (property == DrawConstants.SCALE_10 && this.innerRoundnessAnimation != null) {
         this.innerRoundnessAnimation.setValueCallback((AnimatableValueHolder)callback);
      } else if (property == DrawConstants.SCALE_11) {
         this.outerRoundnessAnimation.setValueCallback((AnimatableValueHolder)callback);
      }

   }
}
