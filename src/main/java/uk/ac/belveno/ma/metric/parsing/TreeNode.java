package uk.ac.belveno.ma.metric.parsing;

///Each nodes of a binary tree represent subexpressions of the expression that the parser is parsing.
public class TreeNode{
      /**
       * The contents are an operator name for inner nodes and a literal or variable name for
       * leaves; RationalParser casts them to String.
       */
      private Object contents;
      private TreeNode left, right;
      
      ///Constructor with contents, left and right children.
      public TreeNode(Object o, TreeNode l, TreeNode r){
        contents = o;
        left = l;
        right = r;
      }
      
      ///Create the new tree as a clone of an existing node.
      public TreeNode(TreeNode tree){
        // The children are shared with the source tree, not copied, so changes below either node
        // show in both.
        contents = tree.getContents();
        left = tree.getLeft();
        right = tree.getRight();
      }

      ///Gets the contents of this TreeNode. For an intermediary node this contains an operator and for a leaf it contains a value or variable.
      public Object getContents(){
        return contents;
      }
      
      ///Sets the contents of this TreeNode.
      public void setContents(Object theseContents){
        contents = theseContents;
      }
      
      ///Gets the left child.
      public TreeNode getLeft(){
        return left;
      }
      
      ///Sets the left child.
      public void setLeft(TreeNode thisLeft){
        left = thisLeft;
      }
      
      ///Gets the right child.
      public TreeNode getRight(){
        return right;
      }
      
      ///Sets the right child.
      public void setRight(TreeNode thisRight){
        right = thisRight;
      }
      
      ///True if the TreeNode has a left child.
      public boolean hasChild(){
        // A node with only a right child counts as a leaf here.
        if(left != null)
          return true;
        else
          return false;
      }
      
      ///True if the TreeNode has a right child.
      public boolean isBinary(){
        // Evaluation reads a unary node from its left child, so a single child must go on the
        // left.
        if(right != null)
          return true;
        else
          return false;
      }
      
}
