# Stand-in node: one MO a line, LDN;name=value;name=value
ManagedElement=1;userLabel=Node 1;productName=Stand-in node
ManagedElement=1,SwManagement=1
ManagedElement=1,SwManagement=1,ConfigurationVersion=1;executingCv=CV_R1A;startableCv=CV_R1A
ManagedElement=1,Equipment=1
ManagedElement=1,Equipment=1,Subrack=1;operationalState=ENABLED;administrativeState=UNLOCKED
ManagedElement=1,Equipment=1,Subrack=1,Slot=1;productName=Slot A
ManagedElement=1,Equipment=1,Subrack=1,Slot=1,PlugInUnit=1;operationalState=ENABLED;administrativeState=UNLOCKED;reservedBy=ManagedElement=1,TransportNetwork=1,EthernetPort=1
ManagedElement=1,Equipment=1,Subrack=1,Slot=2;productName=Slot B
ManagedElement=1,Equipment=1,Subrack=1,Slot=2,PlugInUnit=1;operationalState=DISABLED;administrativeState=LOCKED
ManagedElement=1,TransportNetwork=1
ManagedElement=1,TransportNetwork=1,EthernetPort=1;operationalState=ENABLED;administrativeState=LOCKED;userLabel=Port 1
