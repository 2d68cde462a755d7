/*
 * Turns one decoded SNMPv3 trap into a Swing tree for display. loadTrapTree reads the trap's
 * message header, security fields and decrypted scoped PDU through its getters and hangs labelled
 * nodes under a fixed root, and getRootNode hands that root to the view. Labels are L.t text
 * joined to the value with ": ", and byte arrays are shown as hex through ByteUtility. Nodes are
 * only ever appended, so each further call to loadTrapTree adds another full set of branches
 * beside the earlier ones rather than replacing them.
 */
package EvriVex.trap;

import EvriVex.L;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;
import com.supermicro.ipmi.trap.traps.VariableBindings;

import java.io.UnsupportedEncodingException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class TrapTreeV3 {
    /**
     * Private model wrapping rootNode; every insert goes through it so its tree listeners are told
     * of each new node, while outside code reaches the tree only through getRootNode.
     */
    private DefaultTreeModel treeModel;
    /**
     * The root label is set once at construction, and the root is never replaced or cleared.
     */
    private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(L.t("trap.tree.SNMP_Trap"));

    public TrapTreeV3() {
        treeModel = new DefaultTreeModel(rootNode);
    }

    /**
     * Builds two top-level branches in order: the SNMP header, then the decrypted scoped PDU.
     * Every insert passes getChildCount() as the index, which appends, so children keep the order
     * of the calls below. The header therefore reads length, version, engine ID, boots, time,
     * authentication parameters, privacy parameters, user name.
     */
    public void loadTrapTree(SNMPv3Trap trapV3) {

        /* v3 tree */
        DefaultMutableTreeNode headerNode = new DefaultMutableTreeNode(L.t("trap.tree.SNMP_Header"));
        treeModel.insertNodeInto(headerNode, rootNode, rootNode.getChildCount());
        String msgLength = L.t("trap.tree.Message_Length") + ": " + trapV3.getWholeMsgLength();
        DefaultMutableTreeNode msgLengthNode = new DefaultMutableTreeNode(msgLength);
        treeModel.insertNodeInto(msgLengthNode, headerNode, headerNode.getChildCount());
        // The version value is shown after a literal "v".
        String msgVersion = L.t("trap.tree.Message_Version") + ": v" + trapV3.getMsgVersion();
        DefaultMutableTreeNode msgVerNode = new DefaultMutableTreeNode(msgVersion);
        treeModel.insertNodeInto(msgVerNode, headerNode, headerNode.getChildCount());

        /* SNMP Header v3: Authoritative Engine ID */
        String authoritativeEngineID = L.t("trap.tree.Authoritative_Engine_ID") + ": "
                + ByteUtility.bytesToHex(trapV3.getMsgAuthoritativeEngineID());
        DefaultMutableTreeNode engineIDNode = new DefaultMutableTreeNode(authoritativeEngineID);
        treeModel.insertNodeInto(engineIDNode, headerNode, headerNode.getChildCount());

        /* SNMP Header v3: Authoritative Engine Boots */
        String authoritativeEngineBoots = L.t("trap.tree.Authoritative_Engine_Boots") + ": "
                + trapV3.getMsgAuthoritativeEngineBoots();
        DefaultMutableTreeNode engineBootsNode = new DefaultMutableTreeNode(authoritativeEngineBoots);
        treeModel.insertNodeInto(engineBootsNode, headerNode, headerNode.getChildCount());

        /* SNMP Header v3: Authoritative Engine Time */
        String authoritativeEngineTime = L.t("trap.tree.Authoritative_Engine_Time") + ": "
                + trapV3.getMsgAuthoritativeEngineTime();
        DefaultMutableTreeNode engineTimeNode = new DefaultMutableTreeNode(authoritativeEngineTime);
        treeModel.insertNodeInto(engineTimeNode, headerNode, headerNode.getChildCount());

        /* SNMP Header v3: Authentication Parameters */
        String authenticationParameters = L.t("trap.tree.Authentication_Parameters") + ": "
                + ByteUtility.bytesToHex(trapV3.getMsgAuthenticationParameters());
        DefaultMutableTreeNode authenticationParameterNode = new DefaultMutableTreeNode(authenticationParameters);
        treeModel.insertNodeInto(authenticationParameterNode, headerNode, headerNode.getChildCount());

        /* SNMP Header v3: Privacy Parameters */
        String privacyParameters = L.t("trap.tree.Privacy_Parameters") + ": "
                + ByteUtility.bytesToHex(trapV3.getMsgPrivacyParameters());
        DefaultMutableTreeNode privacyParametersNode = new DefaultMutableTreeNode(privacyParameters);
        treeModel.insertNodeInto(privacyParametersNode, headerNode, headerNode.getChildCount());

        /* SNMP Header v3: User Name */
        String userName = null;

        try {
            userName = new String(trapV3.getMsgUserName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        String userNameField = L.t("trap.tree.User_Name") + ": " + userName;
        DefaultMutableTreeNode userNameNode = new DefaultMutableTreeNode(userNameField);
        treeModel.insertNodeInto(userNameNode, headerNode, headerNode.getChildCount());

        /* Tree Node: Decrypted ScopedPDU */
        DefaultMutableTreeNode decryptedScopedPDUNode = new DefaultMutableTreeNode(L.t("trap.tree.Decrypted_ScopedPDU") + ": ");
        treeModel.insertNodeInto(decryptedScopedPDUNode, rootNode, rootNode.getChildCount());

        /* PDU Header v3 */
        DefaultMutableTreeNode pduHeaderNode = new DefaultMutableTreeNode(L.t("trap.tree.PDU_Header") + ": ");
        treeModel.insertNodeInto(pduHeaderNode, decryptedScopedPDUNode, decryptedScopedPDUNode.getChildCount());

        /* Context Engine ID */
        String contextEngineID = L.t("trap.tree.Context_Engine_ID") + ": " + trapV3.getContextEngineID();
        DefaultMutableTreeNode contextEngineIDNode = new DefaultMutableTreeNode(contextEngineID);
        treeModel.insertNodeInto(contextEngineIDNode, pduHeaderNode, pduHeaderNode.getChildCount());

        /* Context Name */
        String contextName = L.t("trap.tree.Context_Name") + ": " + trapV3.getContextName();
        DefaultMutableTreeNode contextNameNode = new DefaultMutableTreeNode(contextName);
        treeModel.insertNodeInto(contextNameNode, pduHeaderNode, pduHeaderNode.getChildCount());

        /* PDU Body v3 */
        DefaultMutableTreeNode pduBodyNode = new DefaultMutableTreeNode(L.t("trap.tree.PDU_Body") + ": ");
        treeModel.insertNodeInto(pduBodyNode, decryptedScopedPDUNode, decryptedScopedPDUNode.getChildCount());

        /* Variable Bindings Length */
        String varBindeingLength = L.t("trap.tree.Total_Length_of_Variable_Binding") + ": " + trapV3.getVariableBindingsLength();
        DefaultMutableTreeNode varBindeingLengthNode = new DefaultMutableTreeNode(varBindeingLength);
        treeModel.insertNodeInto(varBindeingLengthNode, pduBodyNode, pduBodyNode.getChildCount());

        /* Variable Bindings */
        for (int index = 0; index < trapV3.getVariableBindingsList().size(); index++) {
            DefaultMutableTreeNode bindNode = new DefaultMutableTreeNode(L.t("trap.tree.Bind") + ": ");
            treeModel.insertNodeInto(bindNode, pduBodyNode, pduBodyNode.getChildCount());

            /* Variable Bindings Length */
            VariableBindings varBindings = trapV3.getVariableBindingsList().get(index);

            DefaultMutableTreeNode lengthNode = new DefaultMutableTreeNode(L.t("trap.tree.length") + ": " + varBindings.getVarBindLength());
            treeModel.insertNodeInto(lengthNode, bindNode, bindNode.getChildCount());

            /* Variable Bindings : OID */
            DefaultMutableTreeNode oidNode = new DefaultMutableTreeNode("OID: " + varBindings.getVarBindOID());
            treeModel.insertNodeInto(oidNode, bindNode, bindNode.getChildCount());

            /* Variable Bindings : Value */
            DefaultMutableTreeNode valNode = new DefaultMutableTreeNode(L.t("trap.tree.Value") + ": " + varBindings.getVarBindValue());
            treeModel.insertNodeInto(valNode, bindNode, bindNode.getChildCount());

        }

    }

    /**
     * Returned as a plain TreeNode, so a JTree built on it shows whatever loadTrapTree calls have
     * appended so far.
     */
    public TreeNode getRootNode() {
        return rootNode;
    }
}
