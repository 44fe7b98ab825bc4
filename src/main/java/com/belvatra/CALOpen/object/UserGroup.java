/*
 * Keeps one process-wide group of UserInfo accounts plus group name, code, id and description,
 * reached through getInstance. Query methods scan the list in order, filter on type letters such
 * as "S", "F" and "R", and return new lists holding the same UserInfo objects, while getUsers
 * exposes the live list. writeToParcel writes the users and then four strings; the Parcel
 * constructor puts what it reads into the shared instance, so unparcelling replaces the
 * singleton's content. mergeFrom copies only non-empty header fields and leaves the user list
 * alone.
 */
package com.belvatra.CALOpen.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserGroup implements Parcelable {
    /**
     * A LinkedList, so getUser(position) walks the list to reach an index.
     */
    private List<UserInfo> users = new LinkedList();
    private String groupName;
    private String groupCode;
    private String groupId;
    private String groupDesc;

    private UserGroup() {
    }

    // Unparcelled values are stored into the shared instance, not into this object.
    private UserGroup(Parcel parcel) {
        // Called first so instance is non-null before its fields are overwritten; the object being
        // constructed keeps its empty list and null fields.
        getInstance();
        instance.users = parcel.createTypedArrayList(UserInfo.CREATOR);
        instance.groupName = parcel.readString();
        instance.groupCode = parcel.readString();
        instance.groupId = parcel.readString();
        instance.groupDesc = parcel.readString();
    }

    private static UserGroup instance = null;
    /**
     * Synchronized lazy creation: the first call builds the object and every later call returns
     * that same one.
     */
    public synchronized static UserGroup getInstance(){
        if(instance == null){
            instance = new UserGroup();
        }
        return instance;
    }

    public void setGroupId(String id) {
        this.groupId = id;
    }

	public void setGroupName(String name) {
	    groupName = name;
	}
	
	public void addUser(UserInfo user) {
	    users.add(user);
	}
	
	/**
	 * Empties the list and nulls all four header fields in place, so holders of getInstance or
	 * getUsers see the cleared state.
	 */
	public void clear() {
	    CommonHelper.logInfo(TAG, "clear");
	    users.clear();
	 	setGroupName(null);
	 	setGroupCode(null);
        setGroupId(null);
        setGroupDesc(null);
	}
	
	/**
	 * Codes come out in list order with duplicates kept; the result is an empty list when no user
	 * has the type.
	 */
	public ArrayList<String> getCodesByType(String type) {
	    ArrayList<String> codes = new ArrayList<>();
	    
		if (users.size() > 0) {
			for(UserInfo user : users) {
	    		if(user.type.equals(type)) {
		 			codes.add(user.code);
		 		}
			}
		}
		
		return codes;
	}
	
	
	// get user by code
	public UserInfo findUserByCode(String targetCode) {
		if (users.size() > 0) {
			for(UserInfo user : users) {
				if(user.code.equals(targetCode)) {
					return user;
				}
			}
		}
		
		return null;
	}
	
	// Matches on the code without its first five characters; the copy keeps the full code.
	public UserInfo copyUserByCode(String targetCode) {
		// Example: targetCode "ABCDE12345" is matched against user code "12345", and the returned
		// copy carries "ABCDE12345". A targetCode shorter than five characters makes substring
		// throw StringIndexOutOfBoundsException.
		if (users.size() > 0) {
			for(UserInfo user : users) {
				if(user.code.equals(targetCode.substring(5))) {
					UserInfo info = new UserInfo();
					info.copyFrom(user);
					info.code = targetCode;

                    return info;
                }
            }
		}
		
		return null;
	}
	
	public ArrayList<String> getNamesByType(String type) {
	    ArrayList<String> names = new ArrayList<>();
		
	    if (users.size() > 0) {
			for(UserInfo user : users) {
		 		if(user.type.equals(type)) {
		 			names.add(user.name);
		 		}
			}
		}
	 	
		return names;
	}

	public ArrayList<String> getActiveStockNames() {
		ArrayList<String> names = new ArrayList<>();

	    if (users.size() > 0) {
			for(UserInfo user : users) {
				// All three conditions must hold: stock type, active flag "Y" and disabled flag
				// "N".
				if(user.type.equals("S") && user.activeFlag.equals("Y") && user.disabledFlag.equals("N")) {
					names.add(user.name);
				}
			}
		}

		return names;
	}

    public String getGroupDesc() {
        return this.groupDesc;
    }

	/**
	 * Returns on the loop's first pass, so this is the head of the list, or null when empty.
	 */
	public UserInfo getFirstUser() {
		if (users.size() > 0) {
			for(UserInfo user : users) {
		 		return user;
			}
		}

		return null;
	}

	/**
	 * First user of type "S" in list order, or null when there is none.
	 */
	public UserInfo getStockUser() {
		if (users.size() > 0) {
			for(UserInfo user : users) {
				if(user.type.equals("S")) {
					return user;
				}
			}
		}

		return null;
	}

	public ArrayList<String> getFutureCodes() {
	    ArrayList<String> codes = new ArrayList<>();

	    if (users.size() > 0) {
		    for (UserInfo user : users) {
		        if (user.type.equals("F")) {
		            // Keeps the text before the first dash; e.g. "TX-01" gives "TX", and a code
		            // without a dash is added whole.
		            String[] codeArray = user.code.split("-");
		            if (codeArray != null && codeArray.length > 0) {
		                codes.add(codeArray[0]);
                    }
                }
            }
        }

        return codes;
    }

	public String getGroupCode() {
		return this.groupCode;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public ArrayList<UserInfo> getUsersByType(String type) {
	    // This local list shadows the field, so the loop reads this.users explicitly;
	    // findUsersByType returns the same result.
	    ArrayList<UserInfo> users = new ArrayList<>();
	 	
		if (this.users.size() > 0) {
			for(UserInfo user : this.users) {
	    		if(user.type.equals(type)) {
		 			users.add(user);
		 		}
			}
		}
		
		return users;
	}

	public ArrayList<String> getRepNames() {
	    ArrayList<String> names = new ArrayList<>();

	    if (users.size() > 0) {
			for (UserInfo user : users) {
		        if (user.type.equals("R")) {
		            names.add(user.name);
                }
            }
		}

		return names;
	}
	
	// Codes longer than 11 characters are compared without their last character.
	public ArrayList<UserInfo> getDistinctRepUsers() {
	    ArrayList<UserInfo> users = new ArrayList<>();
	    ArrayList<String> replacedCodes = new ArrayList<>();
	    String replacedCode;
	    
	    // Example: codes "123456789012" and "123456789013" both shrink to "12345678901", so only
	    // the first is kept; an 11-character code is compared as is. Order follows the list, and
	    // the first occurrence wins.
	    ArrayList<UserInfo> originUsers = getUsersByType("R");
	    if (this.users.size() > 0) {
	    	for(UserInfo user : originUsers) {
	    		replacedCode = user.code.length() > 11
                        ? user.code.substring(0, user.code.length() - 1)
                        : user.code;
	    		
        		if (!replacedCodes.contains(replacedCode)) {
        		    users.add(user);
        		    replacedCodes.add(replacedCode);
        		}
        	}
	    }
	    
	    return users;
	}

    /**
     * Any type other than "F" or "R", including null, gets the same label as "S".
     */
    public String getTypeLabel(String type) {
        if ("S".equals(type)) {
        	return "證券";
        }

        if ("F".equals(type)) {
	        return "期貨";
        }

        if ("R".equals(type)) {
            return "複委託";
        }

        return "證券";
    }
	
	public String getGroupName() {
		return this.groupName;
	}

    public UserInfo getUser(int position) {
	    // A position at or past the size gives null; a negative position reaches List.get and
	    // throws IndexOutOfBoundsException.
	    return (users.size() > position) ? users.get(position) : null;
    }

    public ArrayList<UserInfo> findUsersByType(String type) {
        ArrayList<UserInfo> users = new ArrayList<>();

        if (this.users.size() > 0) {
            for(UserInfo user : this.users) {
                if(user.type.equals(type)) {
                    users.add(user);
                }
            }
        }

        return users;
    }

    /**
     * Returns the live list, so callers that modify it change the group directly.
     */
    public List<UserInfo> getUsers() {
        return this.users;
    }

    public static final Creator<UserGroup> CREATOR = new Creator<UserGroup>() {
        @Override
        public UserGroup createFromParcel(Parcel source) {
            return new UserGroup(source);
        }

        @Override
        public UserGroup[] newArray(int size) {
            return new UserGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (users, name, code, id, desc) must match the reads in the Parcel constructor.
        dest.writeTypedList(users);
        dest.writeString(groupName);
        dest.writeString(groupCode);
        dest.writeString(groupId);
        dest.writeString(groupDesc);
    }

    private static final String TAG = UserGroup.class.getSimpleName();

    /**
     * A null or empty field in the source leaves this group's value unchanged; users are not
     * merged.
     */
    public void mergeFrom(UserGroup userGroup) {
        if(!TextUtils.isEmpty(userGroup.getGroupName())){
            setGroupName(userGroup.getGroupName());
        }

        if(!TextUtils.isEmpty(userGroup.getGroupCode())){
            setGroupCode(userGroup.getGroupCode());
        }

        if(!TextUtils.isEmpty(userGroup.getGroupId())){
            setGroupId(userGroup.getGroupId());
        }

        if(!TextUtils.isEmpty(userGroup.getGroupDesc())){
            setGroupDesc(userGroup.getGroupDesc());
        }
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
