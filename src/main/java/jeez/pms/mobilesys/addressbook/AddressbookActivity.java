package jeez.pms.mobilesys.addressbook;

import jeez.pms.mobilesys.AddressBookActivity1;

/**
 * The home's flat address book tab (departments, customer organisations, business units), used when
 * the tree address book (AddressbookActivity2) is off: it is AddressBookActivity1.
 */
public class AddressbookActivity extends AddressBookActivity1 {
}
