/*
 * Places one edge line at the far edge of the widgets it references. It does this either by adding
 * solver rows or, once every referenced anchor is resolved, by computing the position directly.
 * applyConstraints adds one inequality row per kept widget, then ties the paired anchor to the
 * line and, unless a match_constraint widget was found, pulls the line toward a parent anchor.
 * updateResolutionNodes fills referencedAnchors and makes the line anchor a dependent of each
 * entry. resolveBarrierValue reads that list, so it relies on that registration having run;
 * resetResolution empties the list.
 */
package unnamed;

import java.util.ArrayList;

public class Barrier extends ConstraintHelper {

  /**
   * Index of the anchor the barrier is built on: 0 left, 1 top, 2 right, 3 bottom.
   */
  public int barrierType = 0;

  /**
   * Barrier-side resolution anchors of the kept widgets, filled by updateResolutionNodes, scanned
   * by resolveBarrierValue and emptied by resetResolution.
   */
  public ArrayList<ResolutionAnchor> referencedAnchors = new ArrayList<>(4);

  /**
   * Whether widgets are referenced even when they are not satisfied
   */
  public boolean allowsGoneWidgets = true;

  @Override
  public void applyConstraints(LinearSystem system) {
    // Refills the slots so the index equals barrierType (0 left, 1 top, 2 right, 3 bottom);
    // barrierAnchor below is picked from them by that index.
    anchors[0] = leftAnchor;
    anchors[2] = rightAnchor;
    anchors[1] = topAnchor;
    anchors[3] = bottomAnchor;
    for (int i = 0; i < anchors.length; i++) {
      anchors[i].solverVariable = system.createObjectVariable(anchors[i]);
    }
    int type = this.barrierType;
    // With a type outside 0..3 the method stops after creating the anchor variables and adds no
    // rows.
    if (type < 0 || type >= 4) {
      return;
    }
    ConstraintAnchor barrierAnchor = anchors[type];

    // look for a referenced widget with a match_constraint dimension along the barrier
    boolean matchConstraintFound = false;
    // Stops at the first kept widget that is match_constraint in the checked dimension: horizontal
    // for types 0 and 1, vertical for types 2 and 3. Widgets dropped by the
    // allowsGoneWidgets/isSatisfied filter are not checked.
    for (int i = 0; i < widgetCount; i++) {
      ConstraintWidget widget = widgets[i];
      if (allowsGoneWidgets || widget.isSatisfied()) { // let hidden widget through depending on
        // flag
        boolean sameOrientation =
            (barrierType == 0 || barrierType == 1)
        && widget.getHorizontalDimensionBehaviour()
        == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean sameTopBottom =
            (barrierType == 2 || barrierType == 3)
        && widget
            .getVerticalDimensionBehaviour()
        == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        if (sameOrientation || sameTopBottom) {
          matchConstraintFound = true;
          break;
        }
      }
    }
    boolean boundToParent =
        barrierType == 0 || barrierType == 1
        ? parent.getHorizontalDimensionBehaviour()
        == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
        : parent.getVerticalDimensionBehaviour()
        == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;

    // a parent that wraps its content drops the match_constraint handling
    if (matchConstraintFound && boundToParent) {
      matchConstraintFound = false;
    }

    for (int i = 0; i < widgetCount; i++) {
      ConstraintWidget widget = widgets[i];
      if (allowsGoneWidgets || widget.isSatisfied()) { // let hidden widget through depending on
        // flag
        SolverVariable v = system.createObjectVariable(widget.anchors[barrierType]);
        widget.anchors[barrierType].solverVariable = v;
        switch (barrierType) {
          case 0:
          case 2:
            {
              // Bound the barrier variable by this element
              SolverVariable bv = barrierAnchor.solverVariable;
              ArrayRow row = system.createRow();
              SolverVariable slack = system.createSlackVariable();
              slack.strength = 0;
              // Types 0 and 2 use lower-than rows, and types 1 and 3 use greater-than rows, so the
              // barrier sits at the smallest or the largest edge, as resolveBarrierValue places it.
              row.createRowLowerThan(bv, v, slack, 0);
              if (matchConstraintFound) {
                // Weight an error variable against the slack
                int pos = (int) (row.variables.get(slack) * -1);
                SolverVariable error = system.createErrorVariable(1, null);
                // The error variable joins the row with the slack's coefficient negated and cut to
                // int, e.g. -1.0 gives 1; this happens only when a match_constraint widget was
                // found and the parent does not wrap content in that dimension.
                row.variables.put(error, pos);
              }
              system.addConstraint(row);
            }
            break;
          case 1:
          case 3:
            {
              // Bound the barrier variable by this element
              SolverVariable bv = barrierAnchor.solverVariable;
              ArrayRow row = system.createRow();
              SolverVariable slack = system.createSlackVariable();
              slack.strength = 0;
              row.createRowGreaterThan(bv, v, slack, 0);
              if (matchConstraintFound) {
                // Weight an error variable against the slack
                int pos = (int) (row.variables.get(slack) * -1);
                SolverVariable error = system.createErrorVariable(1, null);
                row.variables.put(error, pos);
              }
              system.addConstraint(row);
            }
            break;
        }
      }
    }
    // For every type the paired anchor is made equal to the line with strength 6; only without a
    // match_constraint widget is the line also tied to a parent anchor with strength 5.
    if (barrierType == 0) {
      system.addEquality(topAnchor.solverVariable, leftAnchor.solverVariable, 0, 6);
      if (!matchConstraintFound) {
        system.addEquality(leftAnchor.solverVariable, parent.topAnchor.solverVariable, 0, 5);
      }
    } else if (barrierType == 1) {
      system.addEquality(leftAnchor.solverVariable, topAnchor.solverVariable, 0, 6);
      if (!matchConstraintFound) {
        system.addEquality(leftAnchor.solverVariable, parent.leftAnchor.solverVariable, 0, 5);
      }
    } else if (barrierType == 2) {
      system.addEquality(bottomAnchor.solverVariable, rightAnchor.solverVariable, 0, 6);
      if (!matchConstraintFound) {
        system.addEquality(rightAnchor.solverVariable, parent.bottomAnchor.solverVariable, 0, 5);
      }
    } else if (barrierType == 3) {
      system.addEquality(rightAnchor.solverVariable, bottomAnchor.solverVariable, 0, 6);
      if (!matchConstraintFound) {
        system.addEquality(rightAnchor.solverVariable, parent.rightAnchor.solverVariable, 0, 5);
      }
    }
  }

  @Override
  public void resetResolution() {
    // Resets six anchor slots, two more than the four sides applyConstraints refills, then empties
    // the referenced list.
    for (int i = 0; i < 6; i++) {
      anchors[i].resolutionAnchor.reset();
    }
    referencedAnchors.clear();
  }

  /**
   * Resolve the new value of the barrier from all of its referenced widget
   */
  @Override
  public void resolveBarrierValue() {
    ResolutionAnchor barrierLineAnchor = null;
    // Types 0 and 2 start at Float.MAX_VALUE and keep the smallest offset, while types 1 and 3
    // start at 0 and keep the largest. For example, resolved offsets 40, 15 and 30 give 15 for
    // type 0 and 40 for type 1.
    float value = Float.MAX_VALUE;
    switch (barrierType) {
      case 0:
        value = Float.MAX_VALUE;
        barrierLineAnchor = leftAnchor.resolutionAnchor;
        break;
      case 1:
        value = 0f;
        barrierLineAnchor = topAnchor.resolutionAnchor;
        break;
      case 2:
        value = Float.MAX_VALUE;
        barrierLineAnchor = rightAnchor.resolutionAnchor;
        break;
      case 3:
        value = 0f;
        barrierLineAnchor = bottomAnchor.resolutionAnchor;
        break;
      default:
        return;
    }

    ResolutionAnchor winner = null;

    // With an empty list the loop is skipped and the line still resolves, with a null target and
    // the start value.
    int numDeps = referencedAnchors.size();
    for (int i = 0; i < numDeps; i++) {
      ResolutionAnchor anchor = referencedAnchors.get(i);
      // Only state 1 is accepted; any other state returns before the line anchor is written.
      if (anchor.state == 1) {
        switch (barrierType) {
          case 0:
          case 2:
            {
              if (anchor.offset < value) {
                value = anchor.offset;
                winner = anchor.target;
              }
            }
            break;
          case 1:
          case 3:
            {
              if (anchor.offset > value) {
                value = anchor.offset;
                winner = anchor.target;
              }
            }
            break;
        }
      } else {
        // At least one widget need to be resolved, we will not be able to solve this barrier
        return;
      }
    }
    // winner is the target of the anchor holding the extreme offset. Comparisons are strict, so on
    // a tie the earlier anchor wins, and for types 1 and 3 an offset at or below 0 never wins,
    // which leaves winner null and value 0.
    barrierLineAnchor.target = winner;
    barrierLineAnchor.offset = value;
    barrierLineAnchor.resolve();

    // Propagate the value to the paired anchor
    switch (barrierType) {
      case 0:
        {
          topAnchor.resolutionAnchor.setTargetAndOffset(winner, value);
          break;
        }
      case 1:
        {
          leftAnchor.resolutionAnchor.setTargetAndOffset(winner, value);
          break;
        }
      case 2:
        {
          bottomAnchor.resolutionAnchor.setTargetAndOffset(winner, value);
          break;
        }
      case 3:
        {
          rightAnchor.resolutionAnchor.setTargetAndOffset(winner, value);
          break;
        }
    }
  }

  @Override
  public boolean isSatisfied() {
    // Constant true, so a Barrier among referenced widgets always passes the
    // allowsGoneWidgets/isSatisfied filter.
    return true;
  }

  @Override
  public void updateResolutionNodes(int level) {
    if (parent == null) {
      return;
    }
    // Without layout flag 2 on the parent the method returns before clearing referencedAnchors, so
    // the list from an earlier call stays in place.
    if (!((WidgetContainer) parent).hasLayoutFlag(2)) {
      return;
    }

    ResolutionAnchor barrierLineAnchor = null;
    switch (barrierType) {
      case 0:
        barrierLineAnchor = leftAnchor.resolutionAnchor;
        break;
      case 1:
        barrierLineAnchor = topAnchor.resolutionAnchor;
        break;
      case 2:
        barrierLineAnchor = rightAnchor.resolutionAnchor;
        break;
      case 3:
        barrierLineAnchor = bottomAnchor.resolutionAnchor;
        break;
      default:
        return;
    }

    barrierLineAnchor.type = 5;

    // Clears the anchors on the opposite sides with a null target and offset 0: right and bottom
    // for types 0 and 1, left and top for types 2 and 3.
    switch (barrierType) {
      case 0:
      case 1:
        {
          rightAnchor.resolutionAnchor.setTargetAndOffset(null, 0);
          bottomAnchor.resolutionAnchor.setTargetAndOffset(null, 0);
          break;
        }
      case 2:
      case 3:
        {
          leftAnchor.resolutionAnchor.setTargetAndOffset(null, 0);
          topAnchor.resolutionAnchor.setTargetAndOffset(null, 0);
          break;
        }
    }

    referencedAnchors.clear();

    // Each kept widget's barrier-side anchor is listed and gets the line anchor as a dependent;
    // barrierType here is always 0 to 3, since the switch above returned for other values.
    for (int i = 0; i < widgetCount; i++) {
      ConstraintWidget widget = widgets[i];
      if (allowsGoneWidgets || widget.isSatisfied()) { // let hidden widget through depending on
        // flag
        ResolutionNode referencedResolutionAnchor = null;
        switch (barrierType) {
          case 0:
            referencedResolutionAnchor = widget.leftAnchor.resolutionAnchor;
            break;
          case 1:
            referencedResolutionAnchor = widget.topAnchor.resolutionAnchor;
            break;
          case 2:
            referencedResolutionAnchor = widget.rightAnchor.resolutionAnchor;
            break;
          case 3:
            referencedResolutionAnchor = widget.bottomAnchor.resolutionAnchor;
            break;
        }
        if (referencedResolutionAnchor != null) {
          ((ArrayList) referencedAnchors).add(referencedResolutionAnchor);
          referencedResolutionAnchor.dependents.add(barrierLineAnchor);
        }
      }
    }
  }
}
