/*
 * Lays out every blade node of the chassis in a MigLayout grid for KVM selection. The constructor
 * first creates one label per node slot, four per blade for 28 blades, and fills each label from
 * the entity's sensor and status arrays. It then adds the labels to grid cells: upper blades run
 * left to right in rows 2 to 5 under labels A1 to A14, and lower blades run right to left in rows
 * 8 to 11 above labels B14 to B1. When the middle plane type is 2, only the upper blades are
 * placed and the lower header row and separator are hidden.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.BladeRemoteInfo;
import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.NodeSensorInfo;
import com.supermicro.ipmi.microblade.NodeStatusInfo;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class NodeSelectForKVMPanel extends JPanel{
	/**
	 * The first loop fills 28 × 4 = 112 entries, so NodeStatusPanel.numberOfNodes must be at least
	 * 112.
	 */
	LabelMicroBladeNodeForKVM[] node = new LabelMicroBladeNodeForKVM[NodeStatusPanel.numberOfNodes];
	int count = 0;
	MicroBladeEntity microbladeEntity = null;
	
	public NodeSelectForKVMPanel(MicroBladeEntity m, MicroBladeKVMPanel kvmPanel) {
		this.microbladeEntity = m;
	    setLayout(new MigLayout("", "", ""));
	    JSeparator jsA = new JSeparator();
	    JSeparator jsB = new JSeparator();

	    // Upper headers run A1 to A14 across row 0. Lower headers are reversed, so row 6 reads B14
	    // at column 0 and B1 at column 13.
	    JLabel[] lbl_A = new JLabel[14];
	    JLabel[] lbl_B = new JLabel[14];
	    for (int i=0; i<14; i++) {
	    	 lbl_A[i] = new JLabel("A"+(i+1));
	    	 String coordinate = "cell "+(i)+" 0, align center";
		     this.add(lbl_A[i], coordinate);
	    }
	    for (int i=0; i<14; i++) {
	    	 lbl_B[i] = new JLabel("B"+(14-i));
	    	 String coordinate = "cell "+(i)+" 6, align center";
		     this.add(lbl_B[i], coordinate);
	    }
	    this.add(jsA, "cell 0 1, span 14, growx");
	    this.add(jsB, "cell 0 7, span 14, growx");
	    // Node index is blade × 4 + position, e.g. blade 3, position 1 gives node 13; blades 0 to
	    // 13 are marked upper.
	    for (int i=0; i<28; i++) {
	    	for (int j=0; j<4; j++) {
			    node[count] = new LabelMicroBladeNodeForKVM();
			    node[count].setNumber(count);
			    if (i < 14 )
			    	node[count].setUpperPart(true);
			    else
			    	node[count].setUpperPart(false);
			    
			    
                     NodeSensorInfo nodesensorInfo = this.microbladeEntity.getNodeSensorInfos()[count];
                     NodeStatusInfo nodestatusInfo = this.microbladeEntity
                             .getNodeStatusInfos()[count];


                     node[count].setPowerStatus(nodesensorInfo
                                     .getPowerStatus());
                     node[count].setExist(nodestatusInfo.initialized());
                     node[count].setBmcIP(nodesensorInfo.getBMCIP());
                     node[count].setId(nodesensorInfo.getDecryptedUsername());
                     node[count].setPassword(nodesensorInfo
                                     .getDecryptedPassword());

                     // A UID value of exactly 2 shows the UID icon; any other value hides it.
                     if (nodesensorInfo.getUid() == 2)
                             node[count].setUidVisible(true);
                     else
                             node[count].setUidVisible(false);

                     if (nodesensorInfo.error() == 0)
                             node[count].setAlertVisible(false);
                     else
                             node[count].setAlertVisible(true);
			    
				count++;
	    	}

	    }
        // count is reset so the placement loops can walk the same blade × 4 + position indexes.
        count = 0;
        // middle plane type 2 has only the upper row of blades
        if (microbladeEntity.MiddlePlaneType == 2) {
                for (int i = 0; i < 14; i++) {
                        BladeRemoteInfo bladeRemoteInfo = this.microbladeEntity
                        .getBladeRemoteInfos()[i];
                        for (int j = 0; j < 4; j++) {
	            	 // An absent blade still places all four of its nodes, each marked as not
	            	 // existing. A present blade places only its first nodeCount nodes, so a blade
	            	 // with nodeCount 2 adds nodes at positions 0 and 1 and leaves the other two
	            	 // out of the grid.
	            	 if (bladeRemoteInfo.isPresent() == false){
	            		 	String coordinate = "cell "+(i)+" "+(j+2);
	                        node[count].setExist(false);
	    				    this.add(node[count], coordinate);
	                 } else {
	            	 if (j < bladeRemoteInfo.nodeCount) {
		            		 String coordinate = "cell "+(i)+" "+(j+2);
		            		 this.add(node[count], coordinate);
	            	 }
	            	 }
                              // count advances for every position, placed or not, so indexes stay
                              // aligned with the blade's four slots.
                              count++;
                        }
                }
                // With only upper blades placed, nodes 56 to 111 are built but never added to the
                // panel.
                for (int i=0; i<14; i++)        
                        lbl_B[i].setVisible(false);
                jsB.setVisible(false);
        } else {
                for (int i = 0; i < 14; i++) {
                        BladeRemoteInfo bladeRemoteInfo = this.microbladeEntity
                                        .getBladeRemoteInfos()[i];
                        for (int j = 0; j < 4; j++) {
	            	 if (bladeRemoteInfo.isPresent() == false){
	            		 	String coordinate = "cell "+(i)+" "+(j+2);
	                        node[count].setExist(false);
	    				    this.add(node[count], coordinate);
	                 } else {
	            	 if (j < bladeRemoteInfo.nodeCount) {
		            		 String coordinate = "cell "+(i)+" "+(j+2);
		            		 this.add(node[count], coordinate);
	            	 }
	            	 }
                              count++;
                        }
                }
                // Lower blades are mirrored into column 27 - i: blade 14 lands in column 13 under
                // label B1, and blade 27 in column 0 under B14. Rows 8 to 11 sit below the B
                // header in row 6 and the separator in row 7.
                for (int i = 14; i < 28; i++) {
                        BladeRemoteInfo bladeRemoteInfo = this.microbladeEntity
                                        .getBladeRemoteInfos()[i];
                        for (int j = 0; j < 4; j++) {
                                if (bladeRemoteInfo.isPresent() == false) {
                                        String coordinate = "cell "+(27-i)+" "+(j+8);
                                        node[count].setExist(false);
                                        this.add(node[count], coordinate);
                                } else {
                                if (j < bladeRemoteInfo.nodeCount) {
                                        String coordinate = "cell "+(27-i)+" "+(j+8);
                                        this.add(node[count], coordinate);
                                }
                                }
                                    count++;
    
                        }
                }
                // Shown again here because this branch places the lower row.
                for (int i=0; i<14; i++) 
                        lbl_B[i].setVisible(true);
                jsB.setVisible(true);
        }
	}
	
	public MicroBladeEntity getMicrobladeEntity() {
		return this.microbladeEntity;
	}
}
