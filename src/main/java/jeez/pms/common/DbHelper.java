/*
 * Builds and versions the app's local SQLite database "pms.db" through one shared SQLiteOpenHelper
 * that a synchronized static accessor creates on first use. The first open through that helper
 * makes the Android framework run one of two callbacks. onCreate builds the whole current schema
 * in one pass; onUpgrade applies cumulative version steps to an older file. The two paths must
 * stay in step: a table or column added for a new version appears both in an onCreate statement
 * and in an onUpgrade block guarded by the version it first appeared after.
 */
package jeez.pms.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Extends the framework's SQLiteOpenHelper. On first open it compares the version recorded in the
 * database file with DB_VERSION and picks which overridden callback to run. The framework's
 * default onDowngrade, which throws, applies when the file records a version newer than
 * DB_VERSION.
 */
public class DbHelper extends SQLiteOpenHelper
{
    /**
     * Shared helper, set on the first getInstance call and never reset. It holds the Context
     * passed in that first call, and contexts passed in later calls are not used.
     */
    private static DbHelper dbHelper;
    /**
     * File name handed to the framework, which keeps the database in the app's private databases
     * directory. Changing it points the helper at a new, empty file, so onCreate runs again and
     * rows in the old file are no longer read.
     */
    private static final String DB_NAME = "pms.db";
    /**
     * Version compared with the one stored in the file. A missing file runs onCreate and records
     * 20; a file at 17 runs onUpgrade(db, 17, 20). Raising this number is what triggers upgrades
     * on installed copies, and each upgrade step is keyed on the old value, as in the oldVersion
     * <= 19 block.
     */
    private static final int DB_VERSION = 20;

    /**
     * Public name of the table created at the end of onCreate and in the version-19 upgrade step,
     * so other code can refer to it without repeating the literal. It must match the name in both
     * CREATE statements.
     */
    public static final String tableBillDialogTips = "BillDialogTips";  //单号点击次数

    /**
     * Public, so code outside getInstance can build its own helper over the same file. Each such
     * instance opens its own SQLiteDatabase instead of sharing the singleton's.
     */
    public DbHelper(Context context)
    {
        // A null CursorFactory selects the framework's default cursor class. No database work
        // happens here: the file is opened, created or upgraded only on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Returns the opened database rather than the helper. Because the method is static and
     * synchronized on the class, two threads calling it together cannot both see a null field and
     * build two helpers.
     */
    public synchronized static SQLiteDatabase getInstance(Context context)
    {
        // 利用单例模式获取数据库帮助器的唯一实例
        if (dbHelper == null)
        {
            // Lazy creation: the first caller's Context becomes the one the helper holds for the
            // rest of the process.
            dbHelper = new DbHelper(context);
        }
        // The framework caches the opened database, so repeated calls return the same open object.
        // Despite the name, getReadableDatabase returns a writable database unless the file can
        // only be opened read-only, for example on a full disk. The first call is where onCreate
        // or onUpgrade actually runs, and an SQL error thrown by either surfaces from this call.
        return dbHelper.getReadableDatabase();
    }

    /**
     * Called by the framework only when the file has no recorded version, inside a transaction the
     * framework manages. A failing statement therefore rolls back every table created so far, and
     * the open call fails. Column types follow SQLite type affinity: lengths such as varchar(50)
     * and precisions such as decimal(0,2) are parsed but not enforced. BIT, tinyint(1) and
     * DATETIME columns store values under NUMERIC affinity, not as strict booleans or dates.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Logged once per fresh database. If it does not appear on a later launch, the file
        // already existed and onCreate was skipped.
        Log.d("数据库", "onCreate");
        // Lookup tables like this keep a local autoincrement _id, which Android cursor adapters
        // require, next to a separate ID column filled by the inserting code, so the two numbers
        // need not match.
        db.execSQL("CREATE TABLE Satisfaction (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INTEGER, NAME varchAR(50))");
        // Same two-key layout as Satisfaction. The two lists are kept apart by table rather than
        // by a type column.
        db.execSQL("CREATE TABLE ReviewMode (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INTEGER, NAME varchAR(50))");
        // The mixed upper- and lower-case type keywords make no difference to SQLite. Column names
        // are matched case-insensitively, so a query naming billno reads BillNo.
        db.execSQL("create table dispatchTable(_id INTEGER primary key AUTOINCREMENT,ID int,MsgID int,BillNo varchar(100),DispatchDate varchar(50),DealDate varchar(50),StartDate varchar(50),EndDate varchar(50),explain varchar(500),Description varchar(500),IsHandle bit,AproveStatusID INT,DoneServict varchar(500),Result varchar(500),CustomerID INT,CustomerNumber varchar(150),CustomerName varchar(150),ScanCode varchar(50),typeid int,typeName varchar(100),UserID INT,IsSubmit INT,ServiceLargeTypeID INT,ServiceLargeTypeName varchar(30),LinkMan varchar(30),LinkPhont varchar(30),HouseNumber varchar(30),BillID INT,largetypeid INT,contact varchar(30),contactnumber varchar(30),rome varchar(30),largetypeName varchar(30),customer varchar(30),dealcase varchar(500),ScanBillID INT,ScanPointItemID INT,EquipID INT,ScanIdx INT);");
        // Square brackets quote identifiers. They are required for keyword names such as Order and
        // harmless around ordinary names. Date and StartDate, declared as plain VARCHAR, take text
        // affinity, so their values are stored and compared as strings.
        db.execSQL("CREATE TABLE [MainTain] (   [_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,   [ID] INT,   [MsgID] INT,   [BillNo] VARCHAR(100),   [Date] VARCHAR,   [StartDate] VARCHAR,   [EndDate] VARCHAR,   [Failurecontent] VARCHAR(500),   [Reason] varchar(500),   [MaintianContent] varchar(500),   [Description] varchar(500),   [ArchivesID] INT,   [ArchivesNumber] VARCHAR(100),   [ArchivesScanCode] varchar(100),   [ArchivesInstallPosition] varchar(100),   [ArchivesName] varchar(100),   [TypeID] INT,   [TypeName] varchar(100),[Order] INT,[UserID] INT,AproveStatusID INT,[IsSubmit] BIT);");
        // outId is declared NOT NULL, so an insert that omits it fails. position and groupPosition
        // are plain integers with no constraint tying them to other rows.
        db.execSQL("CREATE TABLE [photos] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[outId] INT NOT NULL,[type] INT,[fileName] VARCHAR(100),[position] INT,[fileReName] VARCHAR(100),IssueTypeId INT,IssueType NVARCHAR(200),IssueDesc NVARCHAR(500),groupPosition INT,filePath NVARCHAR(200),fileType VARCHAR(20))");
        // Unlike photos, this table has no outId column linking a row to an owning record; only
        // type and fileName are stored.
        db.execSQL("CREATE TABLE [tempPhotos] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[type] INT,[fileName] VARCHAR(100));");
        // decimal(0,2) gives these columns NUMERIC affinity. The declared precision does not limit
        // stored values, so readings keep whatever digits are inserted.
        db.execSQL("create table meter(_id integer not null primary key autoincrement,MeterNo varchar(100),ReadDate varchar(50),CurCount varchar(50),SaveDate Datetime,UserID INT,Des varchar(100),MeterName varchar(100),MeterNoJ varchar(100),MeterNoF varchar(100),MeterNoP varchar(100),MeterNoG varchar(100),NameJ varchar(200),NameF varchar(200),NameP varchar(200),NameG varchar(200),LastNumJ decimal(0,2),LastNumF decimal(0,2),LastNumP decimal(0,2),LastNumG decimal(0,2),IsPub INT,BoxID varchar(50))");
        db.execSQL("CREATE TABLE MeterBox(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BoxID INT,BoxName NVARCHAR(100),ScanCode NVARCHAR(50),UserID INT)");
        // [_ID] serves as the _id column that cursor adapters look for, because SQLite matches
        // column names case-insensitively. The J, F, P and G suffixed columns repeat one set of
        // fields four times within a row.
        db.execSQL("create table meterList([_ID] integer not null primary key autoincrement,MeterNo varchar(100),LastNum decimal(0,2),isPub bool,mp decimal,pp decimal,mv decimal,wr decimal,[Name] varchar(200),[Type] varchar(50),HouseID varchar(20),ReadDate DATETIME(20),BoxID varchar(50),BoxNumber varchar(50),BoxName varchar(100),BoxScanCode varchar(50),BoxIndex int,UserID INT,ShortNum varchar(100),LastCount decimal,Des varchar(100),LastLastCount decimal,IsJ INT,IsF INT,IsP INT,IsG INT,LastNumJ decimal(0,2),LastNumF decimal(0,2),LastNumP decimal(0,2),LastNumG decimal(0,2),MPJ decimal,MPF decimal,MPP decimal,MPG decimal,PPJ decimal,PPF decimal,PPP decimal,PPG decimal,MVJ decimal,MVF decimal,MVP decimal,MVG decimal,WRJ decimal,WRF decimal,WRP decimal,WRG decimal,LastCountJ decimal,LastCountF decimal,LastCountP decimal,LastCountG decimal,LastLastCountJ decimal,LastLastCountF decimal,LastLastCountP decimal,LastLastCountG decimal,MeterNoJ varchar(100),MeterNoF varchar(100),MeterNoP varchar(100),MeterNoG varchar(100),NameJ varchar(200),NameF varchar(200),NameP varchar(200),NameG varchar(200),AbnormalRatio decimal)");
        // key and value are bracketed because KEY is an SQL keyword. Nothing in the schema makes a
        // type and key pair unique, so duplicate pairs can be inserted and a lookup may return
        // several rows.
        db.execSQL("CREATE TABLE [ItemType] ([_id] INTEGER not null primary key autoincrement,[type] INT, [key] INT, [value] varchar(50),[largetypeid] INT); ");
        // EquipmentTypeID is also added by the oldVersion <= 16 upgrade step. Here it is declared
        // last, just where ALTER TABLE places it on upgraded files, so new and upgraded copies get
        // the same column order.
        db.execSQL("create table deviceArchive([_id] INTEGER not null primary key autoincrement,[Number] varchar(20),[Name] varchar(20),[Position] varchar(100),[ScanCode] varchar(100),[DeviceNum] varchar(100),[UserID] INT,ID INT,[EquipmentTypeID] INT);");
        // Customers declares INTEGER PRIMARY KEY without NOT NULL. In SQLite such a column is the
        // rowid, so a null inserted there is replaced by a newly assigned key.
        db.execSQL("CREATE TABLE [Customers] ([_id] INTEGER PRIMARY KEY autoincrement, [Code] varchAR(50), [Name] varchAR(100), [Tel] varchAR(20), [HouseCode] varchAR(20),[Email] varchAR(20),UserID INTEGER,OrgName varchAR(20),CustomerType varchAR(20),Phone varchAR(20),CultureDegree varchAR(20),Birthday varchAR(20),HomeTown varchAR(20),Address varchAR(20),ID INTEGER,PingYin varchAR(20),OrgID INTEGER,Sex INTEGER,PhotoID INTEGER);");
        // This table and the two after it declare no primary key. Rows are identified only by
        // SQLite's hidden rowid, identical rows can coexist, and a cursor over them has no _id
        // column unless the query selects rowid AS _id.
        db.execSQL("CREATE TABLE [Devices] ([N] varchAR(50), [M] varchAR(50), [P] varchAR(100), [H] varchAR(20), [Y] varchAR(20),UserID INTEGER);");
        // ID is declared as text here, not integer. Comparing it with a numeric value follows
        // text-affinity rules; the same holds for LARGETYPEID in Types.
        db.execSQL("CREATE TABLE [LargeTypes] ([ID] varchAR(50), [NAME] varchAR(50), UserID INTEGER);");
        db.execSQL("CREATE TABLE [Types] ([ID] varchAR(50), [NAME] varchAR(50), [LARGETYPEID] varchAR(50), UserID INTEGER);");
        // Fee FLOAT takes REAL affinity, so amounts are stored as binary floating point, not as
        // exact decimals.
        db.execSQL("CREATE TABLE ServiceToll (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INTEGER, NAME varchAR(50),Fee FLOAT)");
        // IsAssigned and IsException are declared here for fresh installs. Older files get them
        // from the oldVersion <= 16 and <= 17 upgrade steps. A column added to this statement
        // without a matching ALTER step exists only on new installs.
        db.execSQL("CREATE TABLE EquipmentBill("
            + "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "[BillID] INTEGER, "
            + "[BillNO] NVARCHAR(20),"
            + "[LineID] INTEGER,"
            + "[Line] NVARCHAR(100),"
            + "[LineScanTypeName] NVARCHAR(100),"
            + "[LineScanTypeID] NVARCHAR(50),"
            + "[PlanTime] DATETIME,"
            + "[CurrentPoint] INTEGER,"
            + "[IsAssigned] tinyint(1),"
            + "[IsException] tinyint(1),"
            + "[IsHistory] INT,"
            + "[ScanType] INT,"
            + "[LoginUserID] INT )");
        // The DECIMAL(10,6) coordinates get NUMERIC affinity and are not rounded to six places.
        // The NVARCHAR(4000) columns are ordinary TEXT with no length limit.
        db.execSQL("CREATE TABLE EquipmentBillCycle([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[MaxID] INT, [ScanType] INT,[ScanPeriod] NVARCHAR(50),[ScanCode] NVARCHAR(50),[ScanPointID] INT,[ScanPointName] NVARCHAR(100),Longitude DECIMAL(10,6),Latitude DECIMAL(10,6),[TaskCount] INT,[ScanBillIds] NVARCHAR(1000),[BillPeriodTypeList] NVARCHAR(4000),[PreviewTasks] NVARCHAR(4000),[LineScanTypeID] NVARCHAR(50),[ScanTasks] NVARCHAR(4000))");
        // The tab between OrgID and INTEGER is ordinary whitespace to the SQL tokenizer, as in
        // LoginUsers, InspectionUser, AffixBusinessType and OutWork below.
        db.execSQL("CREATE TABLE Organize(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,OrgID\tINTEGER,Number NVARCHAR(50),Name NVARCHAR(50),Type NVARCHAR(50))");
        db.execSQL("CREATE TABLE WorkCheckCase(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ItemType INTEGER,Name NVARCHAR(50))");
        // [Case] is bracketed because CASE is an SQL keyword; without the quoting this statement
        // would not parse and onCreate would roll back.
        db.execSQL("CREATE TABLE WorkCheck([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[OrgNumber] NVARCHAR(50),[OrgName] NVARCHAR(50),[Case] NVARCHAR(50),[Date] NVARCHAR(50),[Type] INTEGER,[Memo] NVARCHAR(200),[UserID] INTEGER,[ID] INTEGER,[MsgID] INTEGER,[BillNo] NVARCHAR(50),[AproveStatusID] INTEGER,[Result] NVARCHAR(50),[IsSubmit] BIT)");
        db.execSQL("CREATE TABLE ExamineContent(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ContentID INTEGER,Name NVARCHAR(100),CheckDetail NVARCHAR(500),Type INTEGER)");
        db.execSQL("CREATE TABLE NoPassDesc(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ItemID INTEGER,Name NVARCHAR(50))");
        db.execSQL("CREATE TABLE Nature(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,NatureID INTEGER,Name NVARCHAR(50))");
        db.execSQL("CREATE TABLE Dept(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,DeptID INTEGER,Number NVARCHAR(50),Name NVARCHAR(50),OrgID INTEGER,ParentID INT,Type INT,PingYin NVARCHAR(50),OrgName NVARCHAR(50),OrgNumber NVARCHAR(50))");
        db.execSQL("CREATE TABLE Employee(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,DeptID INTEGER,Number NVARCHAR(50),NumberPY NVARCHAR(50),Name NVARCHAR(50),Email NVARCHAR(50),OrgID INTEGER,EmployeeID INT,Mobile NVARCHAR(15),Gangwei NVARCHAR(100),SysUserID INT,AccessoriesID INTEGER,DeptName NVARCHAR(50),Phone NVARCHAR(50),CultrueDegree NVARCHAR(50),Birthday NVARCHAR(50),BirthAddress NVARCHAR(50),Address NVARCHAR(50),UserID INTEGER,UpdateTime NVARCHAR(50),Sex INTEGER,PingYin NVARCHAR(50),HireDate NVARCHAR(20),PostName NVARCHAR(20),DutyName NVARCHAR(20),LevelName NVARCHAR(20),OrgName NVARCHAR(50),OrgNumber NVARCHAR(50),NamePY NVARCHAR(50))");
        db.execSQL("CREATE TABLE Examine(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[Type] INTEGER,[NatureID] INTEGER,[AxamineObject] NVARCHAR(50),[Date] NVARCHAR(20), [Content] NVARCHAR(50),[NoPassDesc] NVARCHAR(50),[IsPass] BIT,[UserID] INTEGER,[IsSubmit] BIT,[ShouldPoint] DECIMAL(10,2),[ID] INTEGER,[MsgID] INTEGER,[BillNo] NVARCHAR(50),[AproveStatusID] INTEGER,[InvestiCheckPyID] INTEGER,[ExamineObjectType] INTEGER,[ExamineNumber] NVARCHAR(50),[NatureName] NVARCHAR(50),[NoQualifiedDes] NVARCHAR(50),[DeductPoint] DECIMAL(10,2))");
        db.execSQL("CREATE TABLE ComplainType(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,TypeID INTEGER,Name NVARCHAR(50))");
        db.execSQL("CREATE TABLE CustomerComplain(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[MsgID] INTEGER, [BillNo] NVARCHAR(50),[Date] NVARCHAR(20), [DealDate] NVARCHAR(20),[Content] NVARCHAR(50),[Description] NVARCHAR(200),[CustomerName] NVARCHAR(50),[CustomerNumber] NVARCHAR(50),[HouseNumber] NVARCHAR(50),[AproveStatusID] INTEGER,[Phone] NVARCHAR(50),[ReqDate] NVARCHAR(20),[TypeName] NVARCHAR(50),[TypeID] INTEGER,[IsHandler] bit,[IsDownLoad] bit,[UserID] INTEGER,[Opinion] NVARCHAR(50),[Process] NVARCHAR(50),[IsSubmit] BIT,[PingYin] NVARCHAR(50))");
        // Here, and in PlanDetails on the next line, the autoincrement key is named ID instead of
        // _id. A cursor adapter over these tables needs the key aliased as _id.
        db.execSQL("CREATE TABLE SyncTable(ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,EntityID INT,InsertTime INT,UpdateTime INT,DeleteTime INT)");
        db.execSQL("CREATE TABLE PlanDetails(ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,DeviceType NVARCHAR(20),Content NVARCHAR(20),StartTime NVARCHAR(20),CompleteTime NVARCHAR(20))");
        db.execSQL("CREATE TABLE DeviceMaintain(_id INTEGER primary key AUTOINCREMENT,ID int,PlanNum NVARCHAR(20),PlanId INT,MaintainType NVARCHAR(20),MaintainTypeId INT,DeviceType NVARCHAR(20),Device NVARCHAR(20),EquipmentArchivesID INT,PlanDate NVARCHAR(20),EpuipmentPlanDateID INT,StartTime NVARCHAR(20),CompleteTime NVARCHAR(20),MaintainContent NVARCHAR(20),CompleteStatus NVARCHAR(20),NorStatus NVARCHAR(20),CheckStatus NVARCHAR(20),Explain NVARCHAR(200),AproveStatusID INT,MsgID int,RecoderID int,BillNo NVARCHAR(30),IsSubmit Bit)");
        // MaintainPlan, MaintainEquipment and MaintainPlanDate are related only by their PlanID
        // columns. No foreign key constraint is declared anywhere in this schema, so deleting a
        // plan row leaves its equipment and date rows in place.
        db.execSQL("CREATE TABLE MaintainPlan(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,PlanID INT,MsgID INT,RecoderID INT,BillNo VARCHAR(20),MaintianType VARCHAR(10),Content NVARCHAR(500),EquipmentType VARCHAR(50),AproveStatusID INT,MaintianTypeID INT,EquipmentTypeID INT)");
        db.execSQL("CREATE TABLE MaintainEquipment(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Number VARCHAR(50),Name NVARCHAR(100),PlanID INT,EquipmentArchivesID INT)");
        db.execSQL("CREATE TABLE MaintainPlanDate(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,PlanID INT,PlanDate VARCHAR(20),EpuipMentPlanDateID INT)");
        db.execSQL("CREATE TABLE LoginUsers(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID\tINT,UserName NVARCHAR(20),TrueName NVARCHAR(20),Phone NVARCHAR(15))");
        db.execSQL("CREATE TABLE Announce(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Name VARCHAR(20),Content VARCHAR(50),Time datetime,oaImportance VARCHAR(20),Employee VARCHAR(10),IsRead Bit,ID INT,AccessoriesID INT,AnnounceID INT,Readers VARCHAR(20),OaAnnounceType NVARCHAR(20))");
        db.execSQL("CREATE TABLE Accessory(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Time VARCHAR(20),EmailTime VARCHAR(20),AccessoriesID INT,FileName VARCHAR(20),AnnounceID INT,FileType VARCHAR(20))");
        // SendTime is datetime (NUMERIC affinity) while ReadTime is NVARCHAR (TEXT affinity). The
        // two may come back in different forms depending on what is inserted.
        db.execSQL("CREATE TABLE Email(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,MessageID INT,Subject VARCHAR(20),Content VARCHAR(50),SendTime datetime,Importance INT,IsRead Bit,UserID INTEGER,Sender NVARCHAR(20),ReadTime NVARCHAR(20),OuterSender NVARCHAR(200),AccessoriesID INT,SenderName NVARCHAR(100),Reader NVARCHAR(500),FLag NVARCHAR(500),OuterAddress NVARCHAR(500),InnerNames NVARCHAR(500),InnerAddress NVARCHAR(500),InnerCCNames NVARCHAR(500),InnerCCAddress NVARCHAR(500),ImportanceName VARCHAR(50))");
        db.execSQL("CREATE TABLE InspectionUser(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ScanBillID\tINT,UserID\tINT,LoginUserID INT)");
        // Short column names such as PID, PN, AD, PI, PIN, ST and TY are used as they stand. No
        // upgrade step touches this table, so a rename made here would reach only fresh installs.
        db.execSQL("CREATE TABLE InspectionPoint(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BillID INT,ShowNo INT,No NVARCHAR(20),HouseID NVARCHAR(50),PID INT,PN NVARCHAR(200),AD NVARCHAR(200),PI INT,PIN NVARCHAR(200),ST Datetime,TY INT,LoginUserID INT,House INT,Longitude DECIMAL(10,6),Latitude DECIMAL(10,6),PhotoJson NVARCHAR(4000))");
        db.execSQL("CREATE TABLE InspectionAreaItem(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BillID INT,PointID INT,ItemID INT,Type INT,Name NVARCHAR(500),IsM BIT,RV NVARCHAR(20),[LoginUserID] INT,PointShowNo INT,PI INT,RecordNum INT,PIN NVARCHAR(200),No NVARCHAR(20),PointTY INT,ActValue NVARCHAR(20),ST NVARCHAR(20),ST2 NVARCHAR(20),Description NVARCHAR(500),RouteResult NVARCHAR(500),ItemDescription NVARCHAR(500),ItemAccessoriesID INT,PhotoJson NVARCHAR(4000))");
        db.execSQL("CREATE TABLE InspectionEquipItem(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BillID INT,PointID INT,EQID INT,EQName NVARCHAR(50),EQPosition NVARCHAR(100),ScanCode NVARCHAR(20),ItemID INT,Type INT,Name NVARCHAR(500),IsM BIT,RV NVARCHAR(20),[LoginUserID] INT,IsStop INT,RecordNum INT,PI INT,PointShowNo INT,PointTY INT,ActValue NVARCHAR(20),ST NVARCHAR(20),ST2 NVARCHAR(20),Description NVARCHAR(500),RouteResult NVARCHAR(500),ItemDescription NVARCHAR(500),ItemAccessoriesID INT,DeviceNum NVARCHAR(20),PhotoJson NVARCHAR(4000))");
        db.execSQL("CREATE TABLE InspectionContentItemResult(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,InspectionPointContentID INT,ItemID INT,Name NVARCHAR(50),RValue FLOAT,Description NVARCHAR(500),PhotoJson NVARCHAR(4000))");
        db.execSQL("CREATE TABLE InspectionContent(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BillID INT,PointID INT,PI INT,PointName NVARCHAR(200),PointAddress NVARCHAR(200),LineID INT,LineName NVARCHAR(100),EquipID INT,ScanCode NVARCHAR(20),GoalName NVARCHAR(100),Date NVARCHAR(20),UserID INT,Remark NVARCHAR(500),DeviceNum NVARCHAR(200),MaintenanceNum NVARCHAR(200),Type INT,ShowNo INT,LineItemID INT,Longitude DECIMAL(10,6),Latitude DECIMAL(10,6),BeginTime NVARCHAR(50),EndTime NVARCHAR(50))");
        db.execSQL("CREATE TABLE InspectionBillShowNo(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BillID INT,ShowNo INT,EquipID INT,Type INT)");
        db.execSQL("CREATE TABLE InspectionItemResult(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Name NVARCHAR(50),Memo NVARCHAR(50),TypeID INT,ID INT,IsNormal BIT)");
        db.execSQL("CREATE TABLE SysUser(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Name NVARCHAR(50),Number NVARCHAR(50),ParentID INT,Level INT,IsGroup BIT)");
        db.execSQL("CREATE TABLE AddressListGroup(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Name NVARCHAR(50),ParentID INT,Level INT,IsDetail BIT)");
        db.execSQL("CREATE TABLE AddressList(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Name NVARCHAR(50),GroupID INT,Email NVARCHAR(50),HandsetNumber NVARCHAR(15))");
        db.execSQL("CREATE TABLE RelatedOrgGroup(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Number NVARCHAR(50),Name NVARCHAR(100),ParentID INT,Level INT,IsDetail BIT)");
        db.execSQL("CREATE TABLE RelatedOrg(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,GroupID INT,Number NVARCHAR(50),Name NVARCHAR(100),Email NVARCHAR(50),Telephone NVARCHAR(15),Handset NVARCHAR(15))");
        db.execSQL("CREATE TABLE EmailSendBox(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Subject NVARCHAR(100),Content NVARCHAR(500),SendTime datetime,Importance INT,UserID INTEGER,OuterAddress NVARCHAR(200),innerAddress NVARCHAR(200),innerCCAddress NVARCHAR(200),AccessoriesID INT,Type BIT,flag INT,innerNames NVARCHAR(500),innerCCNames NVARCHAR(500),MessageID INT,Reader NVARCHAR(500))");
        db.execSQL("CREATE TABLE Accessories(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,AccessoriesID INT,FileName VARCHAR(20),AccessoryID INT,FileType VARCHAR(20),FileSize INT,IssueTypeId INT,IssueType NVARCHAR(200),IssueDesc NVARCHAR(500))");
        db.execSQL("CREATE TABLE MyCalendar(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,CalendarID INT,Subject NVARCHAR(500),Address NVARCHAR(200),StartDateTime DATETIME,EndDateTime DATETIME,IsAllDay BIT,Content NVARCHAR(500),BeforeHowlong FLOAT,TimeType INT,TimeValue INT,AccessoriesID INT,UserID INT,IsStop BIT)");
        db.execSQL("CREATE TABLE JournalItem(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,JournalID INT,Item VARCHAR(20),Description VARCHAR(20),Leader VARCHAR(20),EmployeeID VARCHAR(20),Result VARCHAR(20))");
        db.execSQL("CREATE TABLE Journal(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Employee VARCHAR(20),Programcode VARCHAR(20),Programname VARCHAR(20),AccessoriesID INT,Time VARCHAR(20),Progress VARCHAR(20),Journalcode VARCHAR(20),Dept VARCHAR(20),Org VARCHAR(20),Remark VARCHAR(20),UserID INT)");
        db.execSQL("CREATE TABLE ProCode(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,ProgramCode VARCHAR(20),ProgramName VARCHAR(20))");
        db.execSQL("CREATE TABLE JoinEmployee(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,CalendarID INT,EmployeeID INT,EmployeeName NVARCHAR(50))");
        db.execSQL("CREATE TABLE AffixBusinessType(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,TypeID INT,Type \tINT,Number NVARCHAR(50),Name NVARCHAR(50))");
        db.execSQL("CREATE TABLE Message(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Recipient NVARCHAR(500),SendTime datetime,Content VARCHAR(20),Signal VARCHAR(20),UserID INT,RecipientName NVARCHAR(500))");
        db.execSQL("CREATE TABLE OvertimeApply(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,emloyeename VARCHAR(20),org VARCHAR(20),dept VARCHAR(20),applytime VARCHAR(20),overtimetype VARCHAR(20),starttime VARCHAR(20),endtime VARCHAR(20),overtimes VARCHAR(20),applyreason VARCHAR(20),payornot Bit,overtimetypeid INT,UserID INT,MsgID INT,AproveStatusID INT)");
        db.execSQL("CREATE TABLE Affix(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,AffixID INT,Subject NVARCHAR(500),Time DATETIME,OrgID INT,DeptID INT,BusinessTypeID INT,Type INT,Amount FLOAT,Numner NVARCHAR(100),Remark NVARCHAR(500),UserID INT,MessageID INT,AproveStatusID INT,IsDealed BIT)");
        db.execSQL("CREATE TABLE TiaoXiuSource(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,RecordID INT,SQDate DATETIME,Howlong FLOAT,YiTiaoxiu FLOAT,IsTiaoxiu BIT,StartTime DATETIME,EndTime DATETIME,EmployeeID INT,TiaoXiuID INT)");
        db.execSQL("CREATE TABLE TiaoXiu(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,EmployeeID INT,EmployeeName NVARCHAR(50),SQDate DATETIME,SartTime DATETIME,EndTime DATETIME,Time FLOAT,Why NVARCHAR(500),UserID INT,OrgID INT,OrgName NVARCHAR(50),DeptID INT,DeptName NVARCHAR(50),BillNo NVARCHAR(50),EmployeeNumber NVARCHAR(50),TiaoxiuID INT)");
        db.execSQL("CREATE TABLE VacationApply(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,emloyeename VARCHAR(20),org VARCHAR(20),dept VARCHAR(20),entrydate VARCHAR(20),post VARCHAR(20),annualtime VARCHAR(20),leavedays VARCHAR(20),applytime VARCHAR(20),starttime VARCHAR(20),endtime VARCHAR(20),postagent VARCHAR(20),AccessoriesID INT,UserID INT,postagentID INT,MsgID int,Description NVARCHAR(500))");
        db.execSQL("CREATE TABLE VacationItem(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,VacationApplyId INT,leaveitem VARCHAR(20),leavelastyear VARCHAR(20),canleavedays VARCHAR(20),haveleavedays VARCHAR(20),starttime VARCHAR(20),endtime VARCHAR(20),leavedays VARCHAR(20),leavereason VARCHAR(20),leaveitemid INT)");
        db.execSQL("CREATE TABLE OutWork(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,OutWorkID \tINT,EmployeeID INT,EmployeeName NVARCHAR(50),EmployeeNumber NVARCHAR(50),OrgID INT,OrgName NVARCHAR(100),DeptID INT ,DeptName NVARCHAR(50),Date DATE,StartTime TIME,EndTime TIME,EventItem NVARCHAR(500),Description NVARCHAR(500),UserID INT,MsgID INT,AproveStatusID INT)");
        db.execSQL("CREATE TABLE OvertimeType(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Number VARCHAR(20),Name VARCHAR(20))");
        db.execSQL("CREATE TABLE ForloughItem(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Number VARCHAR(20),Name VARCHAR(20))");
        // Latitude and Longitude are double here, giving REAL affinity, while the inspection
        // tables declare coordinates as DECIMAL(10,6) with NUMERIC affinity.
        db.execSQL("CREATE TABLE EmployeeLocation(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,OutID INT,EmployeeID INT,Latitude double,Longitude double,NowDate Date,NowTime Time,Type INT)");
        db.execSQL("CREATE TABLE TravelApply(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,TravelApplyID INT,BillNo NVARCHAR(50),EmployeeName NVARCHAR(50),EmployeeID INT,OrgID INT,OrgName NVARCHAR(50),DeptID INT,DeptName NVARCHAR(50),Gangwei NVARCHAR(100),Date DATETIME,Reason NVARCHAR(200),PreAmount FLOAT,ReimburseAmount FLOAT,ExpectedAmount FLOAT,StartDate DATE,EndDate DATE,StartTime TIME,EndTime TIME,Days FLOAT,Location NVARCHAR(100),UserID INT)");
        db.execSQL("CREATE TABLE InspectionPointData(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,PointID INT,[PointName] NVARCHAR(200),[PointAddress] NVARCHAR(200),[AreaScanCode] NVARCHAR(50),[EquipScanCode] NVARCHAR(50),[AreaName] NVARCHAR(100),[EquipName] NVARCHAR(100),[Type] INTEGER,[HouseID] NVARCHAR(30),[Date] DateTime,[UserID] INT,[Remark] NVARCHAR(200),[Standards] NVARCHAR(2000),Images NVARCHAR(1000),EquipID INT,PointItemID INT,fileReNames NVARCHAR(1000))");
        db.execSQL("CREATE TABLE InspectionPointFree(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[ID] INTEGER,[PointID] INTEGER,[PointName] NVARCHAR(200),[PointAddress] NVARCHAR(200),[AreaScanCode] NVARCHAR(50),[EquipScanCode] NVARCHAR(50),[AreaName] NVARCHAR(100),[EquipName] NVARCHAR(100),[DeviceNum] NVARCHAR(100),[Type] INTEGER,[HouseID] NVARCHAR(30),[HouseNum] NVARCHAR(30),[House] INTEGER,[Standards] NVARCHAR(1000),EquipID INT,PointItemID INT)");
        db.execSQL("CREATE TABLE FreeInspectStandards(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[PointID] INTEGER,[Name] NVARCHAR(200),[RefValue] double,[RefValue2] double)");
        db.execSQL("CREATE TABLE InspectionClass(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[ItemID] INTEGER,[ColID] INTEGER,[Name] NVARCHAR(200),[ColValue] NVARCHAR(200),[Number] NVARCHAR(200))");
        db.execSQL("CREATE TABLE UserRight(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,EntityID INT,UserID INT)");
        // Content is declared as text; in SQLite this behaves the same as the NVARCHAR columns,
        // which are also unbounded TEXT.
        db.execSQL("CREATE TABLE UnDeal(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,MsgID int,Subject NVARCHAR(1000),Content text,SendTime datetime,Sender NVARCHAR(50),DealedTime NVARCHAR(20),Flag BIT,SourceID NVARCHAR(40),UserId INT,ExtendData NVARCHAR(30))");
        db.execSQL("CREATE TABLE UIRight(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID int,Name NVARCHAR(500),Number text,Description text,UserID INT)");
        // UserID is text here (VARCHAR(50)), unlike the integer UserID columns in most tables.
        // Matching it against numbers follows text-affinity comparison.
        db.execSQL("CREATE TABLE WeixinRecent(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID VARCHAR(50),Name NVARCHAR(50),Img TEXT,Time nvarchar(50),Num nvarchar(500),Message TEXT)");
        db.execSQL("CREATE TABLE WeixinMessages(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Name NVARCHAR(50),Img TEXT,date nvarchar(50),isCome bit,isNew bit,Message TEXT)");
        db.execSQL("CREATE TABLE BussinessUnit(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INTEGER,name NVARCHAR(50),department NVARCHAR(50),iscustomer BIT,issupplier BIT,contactperson NVARCHAR(50),email NVARCHAR(50),phone NVARCHAR(50),mobilephone NVARCHAR(50),address NVARCHAR(50),representative NVARCHAR(50),UserID  INTEGER,PingYin NVARCHAR(50),NamePY NVARCHAR(50),Number NVARCHAR(50))");
        // Only an autoincrement key and MobileId are stored, and nothing in the schema limits the
        // table to a single row.
        db.execSQL("CREATE TABLE Guid(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,MobileId NVARCHAR(30))");
        // Each Is* flag is BIT, stored under NUMERIC affinity, so 0 and 1 read back as integers
        // and any other inserted value is kept as given.
        db.execSQL("CREATE TABLE SelfInfo(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,Name NVARCHAR(30),EmployeeNumber NVARCHAR(30),Phone NVARCHAR(30),EmployeeID INT,DepartmentID INT,DeptName NVARCHAR(30),Mobile NVARCHAR(30),GangWei NVARCHAR(30),Email NVARCHAR(30),Culturedegree NVARCHAR(30),Birthday NVARCHAR(30),Birthaddress NVARCHAR(30),Address NVARCHAR(30),UserRole INT,ClientID NVARCHAR(30),HaveService BIT,IsDlEmployee BIT,IsDlDept BIT,IsDlCustomer BIT,IsDlBusunit BIT,IsDMeetRoom BIT,IsDlCarLisence BIT,IsDlRoom BIT,BackOpinion INT,OrgID INT,OrgName NVARCHAR(30),IntercomUrl NVARCHAR(30))");
        db.execSQL("CREATE TABLE UndertakeCheckItem(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,MsgID INT,AccessoriesID INT,CheckItemID INT,CheckItemName NVARCHAR(50),CheckStatusID INT,CheckStdID INT,DetailID INT,GuoBiao NVARCHAR(50),OperateDesc  NVARCHAR(50),OriginDetailID INT,Quests NVARCHAR(50),ReCheckStatusID INT,RectifyDetailID INT,Description NVARCHAR(50),IssueType NVARCHAR(50),RecheckDate NVARCHAR(20),BillID INT,IssueTypeID NVARCHAR(50),SeverityLevelID INT,SeverityLevelName NVARCHAR(50),DeadLine NVARCHAR(50),ParentItemID INT)");
        db.execSQL("CREATE TABLE UndertakeCheck(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,ContentType INT,Date NVARCHAR(20),TemporaryID INT,DeptName NVARCHAR(20),EmployeeID INT,BillID INT,MsgID INT,SendTime NVARCHAR(20),Sender NVARCHAR(20),SourceID NVARCHAR(20),Subject NVARCHAR(20),Content NVARCHAR(20),SexID INT,AccessoriesID INT,ID INT,IsReCheck BIT,CheckPlanID INT,OrgID INT,BuildID INT,HouseID INT,DeviceID INT,RectifyBillID INT,RecheckBillID INT,IsAgree BIT,Opinion NVARCHAR(20),IsSave BIT,GroupType INT,BuildName NVARCHAR(20),HouseNumber NVARCHAR(20),Device NVARCHAR(20),ExtendData NVARCHAR(20),CheckStatusID INT,Status INT,CheckDate NVARCHAR(20),AllCheck INT)");
        db.execSQL("CREATE TABLE UndertakeCheckPic(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,MsgID INT,FileData NVARCHAR(50),FileName NVARCHAR(20),FileType NVARCHAR(20),FileSize NVARCHAR(20),AccessoriesID INT,FilePath NVARCHAR(200))");
        db.execSQL("CREATE TABLE UndertakeCheckItemPic(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,MsgID INT,DetailID INT,FileData NVARCHAR(50),FileName NVARCHAR(20),FileType NVARCHAR(20),FileSize NVARCHAR(20),AccessoriesID INT,IssueTypeId INT,IssueType NVARCHAR(200),IssueDesc NVARCHAR(500),FilePath NVARCHAR(200))");
        db.execSQL("CREATE TABLE UndertakeCheckTuya(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,MsgID INT,PicUrl NVARCHAR(20),ReName NVARCHAR(20))");
        db.execSQL("CREATE TABLE MeettingRoom(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID  INTEGER,ID INT,Name NVARCHAR(50))");
        db.execSQL("CREATE TABLE CarLicense(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID  INTEGER,ID INT,Name NVARCHAR(50),Driver NVARCHAR(20),DriverID INT,BeforeUse NVARCHAR(20),Mileage NVARCHAR(20))");
        db.execSQL("CREATE TABLE CheckPlan(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,BillNO NVARCHAR(50),OrgID INT,OrgName NVARCHAR(50),OrgNumber NVARCHAR(50),DevelopCorp NVARCHAR(50),BuildCorp NVARCHAR(50),SupervisionCorp NVARCHAR(50),UserID INT,TypeID INT,Type NVARCHAR(50),BeginDate NVARCHAR(50),EndDate NVARCHAR(50),TemporaryID INT)");
        db.execSQL("CREATE TABLE AreaDevice(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Name NVARCHAR(50),Number NVARCHAR(50),TypeID INT,TypeName NVARCHAR(50),EquipmentID INT,EquipmentName NVARCHAR(50),UserID INT,OrgID INT)");
        db.execSQL("CREATE TABLE BuildHouse(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Number NVARCHAR(50),BuildID INT,BuildNumber NVARCHAR(50),BuildName NVARCHAR(50),OrgID INT,OrgName NVARCHAR(50),OrgNumber NVARCHAR(50),UserID INT)");
        db.execSQL("CREATE TABLE ProblemTypes(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Number NVARCHAR(50),Name NVARCHAR(50),UserID INT)");
        db.execSQL("CREATE TABLE Rectification(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Number NVARCHAR(50),Name NVARCHAR(50),UserID INT)");
        db.execSQL("CREATE TABLE Material(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,MaterialID INT,Number NVARCHAR(50),Name NVARCHAR(50),Model NVARCHAR(50),PArea NVARCHAR(100),Price float,IsBatch BIT,MeasureUnitID INT,MeasureUnitName NVARCHAR(100),BarCode NVARCHAR(20),Quantity NVARCHAR(100))");
        db.execSQL("CREATE TABLE WHCheck(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,WHCheckID INT,CheckSchemeName NVARCHAR(50),WarehouseID INT,MaterialNumber NVARCHAR(50),Model NVARCHAR(50),PArea NVARCHAR(100),BatchNO NVARCHAR(50),AccountQty float,ActualQty float,WareName NVARCHAR(150))");
        db.execSQL("CREATE TABLE License(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID  INTEGER,ID INT,Name NVARCHAR(50),TypeID INT,Type NVARCHAR(20))");
        db.execSQL("CREATE TABLE Book(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID  INTEGER,ID INT,Name NVARCHAR(50))");
        db.execSQL("CREATE TABLE DispatchReceive(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BillID  INTEGER,StartTime NVARCHAR(50),NowStartTime NVARCHAR(50),EndTime NVARCHAR(50),ManMinute double,HavePause BIT)");
        db.execSQL("CREATE TABLE Room(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[ID]  INTEGER,[Number] NVARCHAR(50),[OwnerID] INTEGER,[LesseeID] INTEGER,[ResidentID] INTEGER,[UserID] INTEGER)");
        db.execSQL("CREATE TABLE WareHouse(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID  INTEGER,ID INTEGER , Name NVARCHAR(50),IsUseDistrict BIT)");
        
        // This is the only statement here using IF NOT EXISTS; for every other table, an existing
        // table of the same name would make onCreate fail. The inline markers count column
        // positions, from _id at 0 to imagefilepath at 15. Index-based cursor reads depend on this
        // order, and a column inserted in the middle shifts every later index.
        db.execSQL("create table if not exists ChatContent(_id INTEGER primary key AUTOINCREMENT,"//0
        		+ "groupid INTEGER ,"
        		+ "userid INTEGER,"//2
        		+ "sex INTEGER,"
        		+ "iswarm INTEGER,"//4
        		+ "messagetype INTEGER,"
        		+ "messagedata VARCHAR,"//6
        		+ "employeedid INTEGER,"
        		+ "name VARCHAR,"//8
        		+ "length INTEGER,"
        		+ "isread INTEGER,"//10
        		+ "time VARCHAR,"
        		+ "messageid INTEGER,"//12
        		+ "filepathstring VARCHAR,"
        		+"imagethumbnailfilepath VARCHAR,"//14
        		+ "imagefilepath VARCHAR);");
        // EX sits after PointShowNo here, but upgraded files get it appended last by the
        // oldVersion <= 17 step. Column indexes in this table can therefore differ between new and
        // upgraded installs, while reads by column name work on both.
        db.execSQL("CREATE TABLE InspectionItem(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BillID INT,PointID INT,PointTY INT,[LoginUserID] INT,PointShowNo INT,EX INT,PIN NVARCHAR(200),EQID INT,ScanCode NVARCHAR(20),EQName NVARCHAR(50),IsChecked INT,Description NVARCHAR(500),Longitude DECIMAL(10,6),Latitude DECIMAL(10,6),PhotoJson NVARCHAR(4000))");
        db.execSQL("CREATE TABLE User(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,TempID INT,ID INT,Name NVARCHAR(50),Number NVARCHAR(50),PinYin NVARCHAR(50),DepartID INT,EmployeeID INT,DeptName NVARCHAR(100),Gangwei NVARCHAR(100))");
        db.execSQL("CREATE TABLE SeverityLevel(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ID INT,Name NVARCHAR(50),Number NVARCHAR(50),ResponseDays INT,UserID INT)");
        // UndertakeCheckItemIssuesTemp, created further down, has exactly the same column list.
        db.execSQL("CREATE TABLE UndertakeCheckItemIssues(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,BillID INT,MsgID INT,DetailID INT,IssueID INT,IssueTypeId INT,IssueTypeName NVARCHAR(200),IssueDesc NVARCHAR(500),SeverityLevelID INT,DeadLine NVARCHAR(20))");
        db.execSQL("CREATE TABLE UndertakeCheckItemParent(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,BillID INT,ParentItemID INT,ParentItemName NVARCHAR(50))");
        // CheckIssuePhotosTemp below repeats this column list exactly, so rows can move between
        // the two with INSERT ... SELECT.
        db.execSQL("CREATE TABLE CheckIssuePhotos (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,MsgId INT,DetailID INT,FileType INT,fileName VARCHAR(100),issuePosition INT,fileReName VARCHAR(100),FileSize INT,childPosition INT,groupPosition INT,FilePath VARCHAR(200))");
        // 语音表
        db.execSQL("CREATE TABLE [voices] (" + "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + "[type] INT,"
                + "[filePath] VARCHAR(100)," // 路径
                + "[fileName] VARCHAR(100)," // 原始名称
                + "[fileReName] VARCHAR(100)," + "[length] INT," + "[fileData] VARCHAR(8000)," + "[planID] INT,"
                + "[billID] INT,"
                + "[msgID] INT"
                + ")");

        // 离线验收的内容
        db.execSQL("CREATE TABLE UndertakeCheckTemp(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,BillID INT,MsgID INT,"
                + "Opinion NVARCHAR(200)," // 用户意见
                + "CheckDate NVARCHAR(20)" // 验收时间
                + ")");

        // Same columns as UndertakeCheckTuya, so rows can be copied between the two tables with a
        // plain INSERT ... SELECT.
        db.execSQL("CREATE TABLE UndertakeCheckTuyaTemp(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,MsgID INT,PicUrl NVARCHAR(20),ReName NVARCHAR(20))");
        // 每个验收项目的合格/不合格
        db.execSQL("CREATE TABLE UndertakeCheckItemTemp(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,MsgID INT,CheckStatusID INT,DetailID INT,ReCheckStatusID INT,Description NVARCHAR(50),IssueType NVARCHAR(50),IssueTypeID NVARCHAR(50),SeverityLevelID INT,SeverityLevelName NVARCHAR(50),DeadLine NVARCHAR(50),ParentItemID INT)");
        // 验收项目的问题
        db.execSQL("CREATE TABLE UndertakeCheckItemIssuesTemp(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,BillID INT,MsgID INT,DetailID INT,IssueID INT,IssueTypeId INT,IssueTypeName NVARCHAR(200),IssueDesc NVARCHAR(500),SeverityLevelID INT,DeadLine NVARCHAR(20))");
        // 问题验收项图片
        db.execSQL("CREATE TABLE CheckIssuePhotosTemp (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,MsgId INT,DetailID INT,FileType INT,fileName VARCHAR(100),issuePosition INT,fileReName VARCHAR(100),FileSize INT,childPosition INT,groupPosition INT,FilePath VARCHAR(200))");
        // 离线验收的录音内容
        db.execSQL("CREATE TABLE UndertakeCheckVoiceTemp ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "[type] INT,"
                + "[filePath] VARCHAR(100)," // 路径
                + "[fileName] VARCHAR(100)," // 原始名称
                + "[fileReName] VARCHAR(100)," + "[length] INT," + "[fileData] VARCHAR(8000)," + "[userID] INT,"
                + "[billID] INT," + "[msgID] INT" + ")");
        // 每个验收项目的图片
        db.execSQL("CREATE TABLE UndertakeCheckItemPicTemp(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,MsgID INT,DetailID INT,FileData NVARCHAR(50),FileName NVARCHAR(20),FileType NVARCHAR(20),FileSize NVARCHAR(20),FilePath NVARCHAR(200))");
        // 二次验收问题项
        db.execSQL("CREATE TABLE ReCheckIssue(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,ID INT,Number NVARCHAR(50),CJItemID INT,CJItem NVARCHAR(50),ParentCJItem VARCHAR(8000),OrgID INT,Org NVARCHAR(50),CommID INT,Comm NVARCHAR(50),BuiID INT,Bui NVARCHAR(50),HouseID INT,House NVARCHAR(50),ADeviceID INT,ADevice NVARCHAR(50),ParentADevice VARCHAR(8000),TypeName NVARCHAR(50),Desc NVARCHAR(1000),SeverityID INT,Severity NVARCHAR(200),CheckEmp NVARCHAR(50),CheckTime NVARCHAR(50),CheckStatus INT,RecheckStatusID INT,RecheckDesc NVARCHAR(1000),DeviceNumber NVARCHAR(1000))");
        // 二次验收验收过程
        db.execSQL("CREATE TABLE CheckHistory(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,IssueID INT,CJItemID INT,ID INT,HistoryOrder INT,StatusID INT,Desc NVARCHAR(1000),CheckEmp NVARCHAR(50),CheckTime NVARCHAR(50))");
        // 二次验收问题项图片
        db.execSQL("CREATE TABLE RecheckPic(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,IssueID INT,CJItemID INT,AccessoriesID INT,FileData NVARCHAR(200),FileName NVARCHAR(200),FileType NVARCHAR(200),FileSize NVARCHAR(200),FilePath NVARCHAR(200))");
        // 二次验收问题项验收历史记录
        db.execSQL("CREATE TABLE RecheckHistoryPic(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,IssueID INT,CJItemID INT,HistoryID INT,AccessoriesID INT,FileData NVARCHAR(200),FileName NVARCHAR(200),FileType NVARCHAR(200),FileSize NVARCHAR(200),FileRename NVARCHAR(200),FilePath NVARCHAR(200))");
        // 离线验收图片
        db.execSQL("CREATE TABLE UndertakeCheckPicTemp(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,UserID INT,MsgID INT,FileData NVARCHAR(50),FileName NVARCHAR(20),FileType NVARCHAR(20),FileSize NVARCHAR(20),AccessoriesID INT,FilePath NVARCHAR(200))");
        // The oldVersion <= 18 upgrade step creates this table with an identical statement. The
        // two copies must be edited together, or fresh and upgraded files will end up with
        // different ThirdUrl columns.
        db.execSQL("CREATE TABLE ThirdUrl(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Name VARCHAR(20),LogoUrl VARCHAR(100),LocalLogoUrl VARCHAR(100),IsEnable TINYINT(1),EntityID INT,IsAuthControl TINYINT(1),IsHiddenNav TINYINT(1),IsScan TINYINT(1),RequestUrl VARCHAR(1024))");
        // Also created, identically, by the oldVersion <= 19 upgrade step; tableBillDialogTips
        // holds this table name for other code.
        db.execSQL("CREATE TABLE BillDialogTips(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,DbName VARCHAR(30),UserID VARCHAR(50),Number VARCHAR(50),Theme VARCHAR(500),Message VARCHAR(1500),ClickTime VARCHAR(30),EntityId INT,Type INT)");
    }

    /**
     * Runs inside the framework's transaction whenever the stored version is below DB_VERSION. The
     * steps are separate if statements rather than else-if, so an old file passes through every
     * later step in order. A file at 17 runs the <= 17, <= 18 and <= 19 blocks: it adds
     * InspectionItem.EX and EquipmentBill.IsException, then creates ThirdUrl and BillDialogTips.
     * If any statement throws, the whole upgrade rolls back and the stored version stays
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Logs both versions, which shows which of the steps below will run on this open.
        Log.d("数据库", "onUpgrade-----, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // An equality test, not a range: only a file recorded at exactly 13 gets this rebuild.
        if (oldVersion == 13)
        {
            // Table names are case-insensitive, so the lower-case name drops InspectionItem
            // together with all its rows. IF EXISTS keeps the statement from throwing when the
            // table is absent.
            db.execSQL("drop table if exists inspectionitem");
            // Recreated without EX. The file then passes the <= 16 and <= 17 steps, and the latter
            // adds EX, so a file at 13 ends with the same InspectionItem columns onCreate builds,
            // with EX last.
            db.execSQL("CREATE TABLE InspectionItem(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BillID INT,PointID INT,PointTY INT,[LoginUserID] INT,PointShowNo INT,PIN NVARCHAR(200),EQID INT,ScanCode NVARCHAR(20),EQName NVARCHAR(50),IsChecked INT,Description NVARCHAR(500),Longitude DECIMAL(10,6),Latitude DECIMAL(10,6),PhotoJson NVARCHAR(4000))");
        }

        // ADD COLUMN appends a column whose value reads NULL in existing rows. Running it on a
        // table that already has the column raises a duplicate-column error and rolls back the
        // upgrade, so each ALTER runs only for versions older than the column.
        if(oldVersion <= 16){
            // 巡检单新增字段 IsAssigned
            db.execSQL("alter table EquipmentBill add column IsAssigned tinyint(1)");
            // 设备档案表新增字段 EquipmentTypeID
            db.execSQL("alter table deviceArchive add column EquipmentTypeID INT");
        }
        // For a file at 16, both the previous block and this one run, in that order.
        if(oldVersion <= 17){
            // 轻触增加字段
            db.execSQL("alter table InspectionItem add column EX INT");
            // 新增字段。IsException
            db.execSQL("alter table EquipmentBill add column IsException tinyint(1)");
        }
        // A plain CREATE TABLE throws if the table already exists, so this step depends on files
        // at version 18 or below not having ThirdUrl yet.
        if (oldVersion <= 18)
        {
            // 第三方地址表
            db.execSQL("CREATE TABLE ThirdUrl(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Name VARCHAR(20),LogoUrl VARCHAR(100),LocalLogoUrl VARCHAR(100),IsEnable TINYINT(1),EntityID INT,IsAuthControl TINYINT(1),IsHiddenNav TINYINT(1),IsScan TINYINT(1),RequestUrl VARCHAR(1024))");
        }
        // Latest step, paired with DB_VERSION 20. Files at 19 or below reach it, and a file at
        // exactly 19 runs only this block.
        if (oldVersion <= 19){
            // Must stay identical to the BillDialogTips statement at the end of onCreate, so fresh
            // and upgraded files share one column layout.
            db.execSQL("CREATE TABLE BillDialogTips(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,DbName VARCHAR(30),UserID VARCHAR(50),Number VARCHAR(50),Theme VARCHAR(500),Message VARCHAR(1500),ClickTime VARCHAR(30),EntityId INT,Type INT)");

        }
    }

}
