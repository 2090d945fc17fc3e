/*
 * Combines the paths of earlier shape contents into one path, either by appending them or with a
 * boolean path operation chosen by the merge mode. visit must run first: it takes every
 * PathProvider that comes before this node in the content list into children and removes them from
 * that list. getPath then rebuilds one reused Path from those children on every call. The boolean
 * modes rely on Path.op, which is why the class targets KitKat.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MergePaths implements PathProvider, ContentIteratorVisitor
{
    public final MergePathsContent shape;
    public final Path firstPath = new Path();
    public final Path restPath = new Path();
    public final Path path = new Path();
    /**
     * Filled while walking backwards from this node, so index 0 is the content nearest before it.
     */
    public final List<PathProvider> children = new ArrayList<>();


    public MergePaths(final MergePathsContent shape)
    {
        int sdkInt = Build.VERSION.SDK_INT;
        String name = shape.name;

        this.shape = shape;
    }


    @Override
    public void visit(final ListIterator<NamedNode> contentIterator)
    {
        // Rewinds the iterator to just before this node; the body is empty because previous()
        // itself moves the cursor. If this node is absent, the iterator reaches the start and
        // nothing is collected.
        while(contentIterator.hasPrevious() && contentIterator.previous() != this) { }
        // Each earlier PathProvider is moved into children and removed from the list right after
        // previous() returned it; other contents stay in place.
        while(contentIterator.hasPrevious()) {
            final NamedNode content = contentIterator.previous();
            if(content instanceof PathProvider) {
                children.add((PathProvider)content);
                contentIterator.remove();
            }
        }
    }


    @Override
    public Path getPath()
    {
        // The same Path object is returned each call, so a caller holding an earlier result sees
        // it rebuilt by the next call.
        path.reset();

        // ordinals of the merge mode: 0 merge, 1 union, 2 reverse difference, 3 intersect, 4 xor
        switch(shape.mode.ordinal()) {
            // Mode 0 appends the children in order without combining their areas.
            case 0:
                for(int i = 0; i < children.size(); i++) {
                    path.addPath(children.get(i).getPath());
                }
                break;
            case 1:
                combinePaths(Path.Op.UNION);
                break;
            case 2:
                // Path.op subtracts the first argument from the second, so with children A and B
                // this yields B minus A.
                combinePaths(Path.Op.REVERSE_DIFFERENCE);
                break;
            case 3:
                combinePaths(Path.Op.INTERSECT);
                break;
            case 4:
                combinePaths(Path.Op.XOR);
                break;
        }

        // An ordinal outside 0 to 4 leaves the path empty.
        return path;
    }


    @Override
    public void collectInto(final List<NamedNode> selectedContent, final List<NamedNode> ignoredContent)
    {
        for(int i = 0; i < children.size(); i++) {
            children.get(i).collectInto(selectedContent, ignoredContent);
        }
    }


    /**
     * Collects every child after the first into restPath, collects the first into firstPath, and
     * stores op(firstPath, restPath) in path. A child that is a path group contributes each of its
     * paths transformed by the group's matrix, or by identity when the group has no transform. At
     * least one child is needed, because children.get(0) throws on an empty list.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void combinePaths(final Path.Op mergeOp)
    {
        // Both buffers are reused across calls, so they must be cleared or earlier geometry would
        // build up.
        restPath.reset();
        firstPath.reset();

        // all paths but the first
        for(int i = children.size() - 1; i >= 1; i--) {
            final PathProvider content = children.get(i);

            if(content instanceof PathGroup) {
                final PathGroup pathGroup = (PathGroup)content;
                final List<PathProvider> paths = pathGroup.getPaths();
                for(int j = paths.size() - 1; j >= 0; j--) {
                    final Path path = paths.get(j).getPath();
                    final Matrix matrix;
                    if(pathGroup.transform != null) {
                        matrix = pathGroup.transform.getMatrix();
                    } else {
                        // Reset to identity so that an untransformed group's paths keep their
                        // position.
                        pathGroup.matrix.reset();
                        matrix = pathGroup.matrix;
                    }
                    path.transform(matrix);
                    restPath.addPath(path);
                }
            } else {
                restPath.addPath(content.getPath());
            }
        }
        // the first path
        final PathProvider content = children.get(0);
        if(content instanceof PathGroup) {
            final PathGroup pathGroup = (PathGroup)content;
            final List<PathProvider> paths = pathGroup.getPaths();
            for(int i = 0; i < paths.size(); i++) {
                final Path path = paths.get(i).getPath();
                final Matrix matrix;
                if(pathGroup.transform != null) {
                    matrix = pathGroup.transform.getMatrix();
                } else {
                    pathGroup.matrix.reset();
                    matrix = pathGroup.matrix;
                }
                path.transform(matrix);
                firstPath.addPath(path);
            }
        } else {
            // set replaces firstPath's contents with a copy of the single child's path.
            firstPath.set(content.getPath());
        }
        this.path.op(firstPath, restPath, mergeOp);
    }
}
